/*
 * Shows orders as cards, each with a status label, creation date, total, its goods in a nested
 * list, and buttons that depend on the order's own flag. Delete, cancel and confirm-receipt each
 * ask for confirmation and sign the order id with the user key. They then call the backend through
 * an RxJava stream run on the io scheduler and toast the result on the main thread. When the
 * stream completes, they ask the IPendingPayCallback to reload the list for this adapter's flag.
 * Pay and comment open other activities with the order's data, and a tap on a good opens the
 * order's detail screen. State shared by all rows is the order list, which replaceData swaps, plus
 * the token and key given at construction.
 */
package com.example.alexa.ole.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.pendingPay.PendingPay;
import com.example.alexa.ole.model.pendingPay.PendingPayGood;
import com.example.alexa.ole.model.pendingPay.PendingPayList;
import com.example.alexa.ole.view.DetailPayActivity;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.OrderCommentActivity;
import com.example.alexa.ole.view.PreparePayActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PendingPayAdapter extends RecyclerView.Adapter<PendingPayAdapter.PendingPayViewHolder> implements View.OnClickListener{



    /**
     * Receives onUpdateUI after each backend action that completes. When it is also a Fragment, it
     * starts the comment screen so that it gets the result back.
     */
    private IPendingPayCallback pedingCallback;

    private Context context;

    private List<PendingPayList> myList;

    /**
     * The list-level filter this adapter was built for, not any one order's flag. It is passed
     * back to onUpdateUI and sent on to the comment screen.
     */
    private String flag;

    /**
     * Used in every signed request and passed on to the payment screen, together with key.
     */
    private String token;

    private String key;

    /**
     * Swaps the list by reference and redraws every row. Handlers read myList when tapped, so
     * after a swap they see the new list.
     */
    public void replaceData(List<PendingPayList> pendingPayLists) {

        myList= pendingPayLists;
        notifyDataSetChanged();
    }


    public PendingPayAdapter(IPendingPayCallback pedingCallback, Context context, List<PendingPayList> ls, String flag, String usertoken, String userkey) {
        this.pedingCallback = pedingCallback;
        this.context = context;
        this.myList = ls;
        this.flag = flag;
        this.token = usertoken;
        this.key = userkey;
    }



    /**
     * Holds one order card's views. onBindViewHolder shows or hides its buttons for each order.
     */
    public class PendingPayViewHolder extends RecyclerView.ViewHolder{

        private Button btn_comment;

        private Button btn_chakanwuliu;

        private Button btn_confirm;

        //Nuevos botones

        private Button btnDel;

        private Button btnCancel;

        private Button btnPay;



        private TextView tvFlag;

        private TextView tvDate;

        private TextView tvSum;

        private RecyclerView miRecView;

        /**
         * Replaced on every bind by buildRecycler.
         */
        private CardPendingPayAdapter goodsAdapter;



        public PendingPayViewHolder(View view) {
            super(view);
            btn_comment = (Button)view.findViewById(R.id.btn_comment);

            btn_chakanwuliu = (Button)view.findViewById(R.id.btn_chakanwuliu);

            btn_confirm = (Button)view.findViewById(R.id.btn_confirm);

            btnDel = (Button) view.findViewById(R.id.btn_delete);

            tvFlag = (TextView) view.findViewById(R.id.tv_flag);

            tvDate = (TextView) view.findViewById(R.id.tv_date);

            tvSum = (TextView) view.findViewById(R.id.tv_all);

            miRecView = (RecyclerView) view.findViewById(R.id.recycler_pending_pay_card);

            btnCancel = (Button) view.findViewById(R.id.btn_penging_cancel);

            btnPay = (Button) view.findViewById(R.id.btn_penging_pay);


        }

        /**
         * Gives the nested list a new CardPendingPayAdapter and a one-column grid on each bind, so
         * goods from the row's earlier order are dropped. A tap on any good opens
         * DetailPayActivity for the whole order, because getLayoutPosition gives the outer row's
         * position, not the good's. The current activity is then finished, which needs context to
         * be an Activity.
         */
        private void buildRecycler(List<PendingPayGood> orderItems) {
            // Tells RecyclerView that changes to its items don't change the nested list's own
            // size.
            miRecView.setHasFixedSize(true);
            goodsAdapter = new CardPendingPayAdapter(context,orderItems);
            GridLayoutManager glm = new GridLayoutManager(context,1);
            miRecView.setLayoutManager(glm);
            goodsAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition();
                    Intent intent = new Intent(context, DetailPayActivity.class);
                    intent.putExtra("orderId", myList.get(position).getOrderId());
                    context.startActivity(intent);

                    ((Activity)context).finish();
                }
            });
            miRecView.setAdapter(goodsAdapter);
        }


    }

    @Override
    public PendingPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pending_pay,parent,false);
        PendingPayViewHolder holder = new PendingPayViewHolder(view);
        // Attaches the listener held at this moment. A listener set later reaches only rows
        // created after it, and with none set a tap on the row itself does nothing.
        view.setOnClickListener(listener);
        return  holder;

    }

    @Override
    public void onBindViewHolder(final PendingPayViewHolder holder, final int position) {



        // Binding starts with the goods, so the nested list always matches the order at this
        // position.
        holder.buildRecycler(myList.get(position).getPendingPayGoods());

        //checkFlag

        int nameRsc= R.string.profile_pending;  //Default label for flags other than -1 and 2-5
        // A reload rebinds a row to another state, so the buttons of the earlier one are hidden first.
        holder.btnDel.setVisibility(View.GONE); holder.btnCancel.setVisibility(View.GONE);
        holder.btnPay.setVisibility(View.GONE); holder.btn_confirm.setVisibility(View.GONE);

        // Traced per flag: "1" shows cancel and pay, "3" shows confirm, and "-1", "4" and "5" show
        // delete. "2" shows none of them. Any other flag keeps the default label with all four
        // buttons hidden. The comment button is never touched here. A null flag throws
        // NullPointerException in this switch.
        switch (myList.get(position).getFlag()){
            case "-1":
                nameRsc=R.string.has_cancel;
                holder.btnDel.setVisibility(View.VISIBLE);

                break;
            case "1":
                nameRsc=R.string.profile_pending;
                //Visibilizar
                holder.btnCancel.setVisibility(View.VISIBLE);
                //visibilizar
                holder.btnPay.setVisibility(View.VISIBLE);

                break;
            case "2":
                nameRsc=R.string.profile_send;
                break;
            case "3":
                nameRsc=R.string.status_send;
                //Confirmar
                holder.btn_confirm.setVisibility(View.VISIBLE);
                break;
            case "4":
                nameRsc=R.string.status_finish;
                //Visibilizar
                holder.btnDel.setVisibility(View.VISIBLE);

                break;
            case "5":
                nameRsc=R.string.has_comment;
                //mostrar
                holder.btnDel.setVisibility(View.VISIBLE);

                break;
        }

        // setText with an int treats it as a string resource id, so nameRsc must stay a resource
        // id.
        holder.tvFlag.setText(nameRsc);


       String date = myList.get(position).getCreateTime();
       holder.tvDate.setText(date);

       // For example, a total of "25.40" gives "Total: 25.40€". It is set on tvSum at the end of
       // binding.
       String sum = "Total: "+ myList.get(position).getTotalAmount()+"€";

        // Every handler keeps this bind's position. The entry is read only when the user confirms,
        // so the order id comes from myList as it is at that moment.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle(context.getString(R.string.mention));
                        dialog.setMessage(context.getString(R.string.delete_confrim));
                        dialog.setPositiveButton(context.getString(R.string.confirm_dialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String orderId = myList.get(position).getOrderId();
                                // The returned pair holds the timestamp at index 0 and the
                                // signature at index 1. The same signing serves delete,
                                // confirm and cancel.
                                String[] signs = BackendHelper.signCancelPendingPay(orderId,key);
                                // Arguments go as order id, signature, timestamp and token to
                                // match delOrder's parameter order.
                                delOrder(orderId,signs[1],signs[0],token);

                            }
                        });
                        // The negative button only closes the dialog.
                        dialog.setNegativeButton(context.getString(R.string.negative_btn_dialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();

            }
        });

        // Confirm-receipt uses the same dialog, signing and reload steps as delete, but calls
        // finishOrder.
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(context.getString(R.string.mention));
                dialog.setMessage(context.getString(R.string.confirm_shouhuo));
                dialog.setPositiveButton(context.getString(R.string.confirm_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = myList.get(position).getOrderId();
                        String[] signs = BackendHelper.signCancelPendingPay(orderId,key);
                        confrimOrder(orderId,signs[1],signs[0],token);

                    }
                });
                dialog.setNegativeButton(context.getString(R.string.negative_btn_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

            }
        });

        // Cancel follows the same steps as delete, calling cancelRxPendingPay.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(context.getString(R.string.mention));
                dialog.setMessage(context.getString(R.string.cancel_confrim));
                dialog.setPositiveButton(context.getString(R.string.confirm_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = myList.get(position).getOrderId();
                        String[] signs = BackendHelper.signCancelPendingPay(orderId,key);
                        cancelOrder(orderId,signs[1],signs[0],token);

                    }
                });
                dialog.setNegativeButton(context.getString(R.string.negative_btn_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });

        // Pay asks no confirmation and opens PreparePayActivity with id, total, token and key in
        // one bundle under "bundle_detail". This adapter does not reload the list afterwards.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = myList.get(position).getOrderId();
                String totalPay = myList.get(position).getTotalAmount();

                //Ir a la ventana de Pago.
                Intent intent = new Intent(context, PreparePayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId",orderId);
                bundle.putString("totalPay",totalPay);
                bundle.putString("usertoken",token);
                bundle.putString("userkey",key);
                intent.putExtra("bundle_detail", bundle);
                context.startActivity(intent);

            }
        });

        // This button keeps whatever visibility the layout gives it, since the flag switch never
        // changes it.
        holder.btn_comment.setOnClickListener(view -> {

            // The list's flag is sent along with the order id and comes back to reload the list.
            Intent i = new Intent(context, OrderCommentActivity.class);
            i.putExtra("orderId", myList.get(position).getOrderId());
            i.putExtra("flag", flag);
            // Starting from the Fragment sends the result, with request code 100, to that
            // Fragment's onActivityResult. Any other callback falls back to a plain start, and no
            // result comes back.
            if (pedingCallback instanceof Fragment) ((Fragment) pedingCallback).startActivityForResult(i, 100); else context.startActivity(i);

        });
        holder.tvSum.setText(sum);

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }



    /**
     * Returns the position as the id, so an id follows the position, not the order.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Each position is its own view type. RecyclerView therefore reuses a holder only for the
     * position it was made for and creates one holder per distinct position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }



    /**
     * Read once per row in onCreateViewHolder, not at tap time.
     */
    private View.OnClickListener listener;



    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener ;
    }
    /**
     * Passes the tapped view to listener when one is set; otherwise the tap is ignored.
     */
    @Override
    public void onClick(View view) {
        if(listener!=null){
            listener.onClick(view);
        }
    }



    /**
     * The network call runs on the io scheduler, and results are observed on the main thread so
     * the toast and the callback run on the UI thread.
     */
    private void delOrder(String orderId, String sign, String timestamp, String token){

        ServiceGeneratorRx.createService(IDirectionClient.class)
                .deleteOrder(orderId,sign,timestamp,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PendingPay pendingPay) {
                        // A toast appears only when the status equals that exact string. The
                        // backend code is checked on every response either way.
                        if(pendingPay.getStatus().equals("SUCCESSS")){
                            Toast.makeText(context,"Eliminado con éxito",Toast.LENGTH_SHORT).show();
                        }
                        checkCodeBackend(pendingPay.getCode());
                    }

                    // An error ends the stream without onComplete, so the list is not reloaded and
                    // no message appears.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // onComplete comes after onNext, so the reload follows any toast.
                    @Override
                    public void onComplete() {
                        //Update UI,
                        pedingCallback.onUpdateUI(flag);
                    }
                });
    }


    /**
     * Same flow as delOrder, against finishOrder.
     */
    private void confrimOrder(String orderId, String sign, String timestamp, String token){

        ServiceGeneratorRx.createService(IDirectionClient.class)
                .finishOrder(orderId,sign,timestamp,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PendingPay pendingPay) {
                        if(pendingPay.getStatus().equals("SUCCESSS")){
                            Toast.makeText(context,"confirmado",Toast.LENGTH_SHORT).show();
                        }
                        checkCodeBackend(pendingPay.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //Update UI
                        pedingCallback.onUpdateUI(flag);
                    }
                });
    }


    /**
     * Same flow as delOrder, against cancelRxPendingPay.
     */
    private void cancelOrder(String orderId, String sign, String timestamp, String token){
        ServiceGeneratorRx.createService(IDirectionClient.class)
                .cancelRxPendingPay(orderId,sign,timestamp,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PendingPay pendingPay) {
                        if(pendingPay.getStatus().equals("SUCCESSS")){
                            Toast.makeText(context,"cancelado",Toast.LENGTH_SHORT).show();
                        }
                        checkCodeBackend(pendingPay.getCode());

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //Update UI
                        pedingCallback.onUpdateUI(flag);
                    }
                });
    }
    /**
     * The long code is narrowed to int, so values beyond the int range wrap: 4294967297L becomes
     * 1. verifyCode's message is shown as a toast when it is non-empty; an empty message shows
     * nothing.
     */
    private void checkCodeBackend(long code){
        int cd = (int) code;
        if(!BackendCode.verifyCode(context,cd).equals("")){
            Toast.makeText(context, BackendCode.verifyCode(context,cd),Toast.LENGTH_SHORT).show();
        }else return;

    }


    /**
     * Shows a dialog that cannot be dismissed by back or outside taps. Its one button opens
     * MainActivity and finishes the current activity, which needs context to be an Activity.
     */
    private void showDialog(String message, String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //redirect MainActivity
                Intent intent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps MainActivity out of the back stack once the user
                // leaves it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        builder.show();

    }


}
