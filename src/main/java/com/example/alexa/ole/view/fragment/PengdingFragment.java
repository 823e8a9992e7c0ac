/*
 * Shows one page (page "1", at most "20" items) of pending-payment orders in a recycler, or a
 * placeholder image when there are none. initView reads the token and key from the "login"
 * preferences, signs with BackendHelper.signPendingPay and picks one of three list endpoints by
 * flag; onUpdateUI repeats the same routing later. Each request's onNext rebuilds myLista from the
 * response, and its onComplete switches between recycler and placeholder, building the adapter on
 * the first non-empty result and calling replaceData after that. The recycler and placeholder
 * fields are filled by PengdingFragment$$ViewBinder and must be bound before initView runs.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.IPendingPayCallback;
import com.example.alexa.ole.adapter.PendingPayAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.pendingPay.PendingPay;
import com.example.alexa.ole.model.pendingPay.PendingPayList;
import com.example.alexa.ole.view.DetailPayActivity;
import com.example.alexa.ole.view.fragment.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PengdingFragment extends BaseFragment implements IPendingPayCallback {

    /**
     * Package-visible so the generated binder can assign it; null until bound and again after
     * unbind.
     */
    RecyclerView miRecView;
    private static final String TAG = "PengdingFragment";
    /**
     * Orders currently shown; each response replaces the list object, and the click listener reads
     * whichever list is current by adapter position.
     */
    private List<PendingPayList> myLista;
    /**
     * Chooses the endpoint: "0" for the refund list, "" for the list without a flag, and any other
     * value is sent as the flag itself.
     */
    private String flag = "";
    ImageView placeholder;
    private String token, key ;
    private PendingPayAdapter adaptador;

    private static final String PAGE = "1";
    private static final String PAGE_LIMIT = "20";
    private static final String REFOUND_FLAG = "refound";

    private String name = "";

    /**
     * Leaves flag as "" and sets no arguments, so initView requests the list without a flag.
     */
    public PengdingFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor, so the flag is also kept
     * in the arguments, which initView reads back.
     */
    public PengdingFragment(String flag){
        this.flag = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }

    @Override
    protected void initView() {
        Log.i(TAG, "initView");
        // Arguments take precedence over the field, so a fragment rebuilt by the system gets back
        // the flag its constructor stored; with no arguments the flag stays "".
        if (getArguments() != null) flag = getArguments().getString("flag", "");
        myLista = new ArrayList<>();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "login", Context.MODE_PRIVATE);

        token = prefs.getString("token",null);

        // Without a token nothing is requested and neither recycler nor placeholder visibility is
        // changed.
        if (token!=null){
            key = prefs.getString("key",null);
            // Each branch signs with the flag, then calls its endpoint; the same three-way choice
            // is repeated in onUpdateUI, so both must change together.
            if (flag.equals("0")){
                // signPendingPay returns the timestamp at index 0 and the signature at index 1;
                // both are sent with the request.
                String[] sinPendingReturn = BackendHelper.signPendingPay(flag,key);
                String signCode = sinPendingReturn[1];
                String time = sinPendingReturn[0];

                getListPendingPayReturn(signCode,time,token);

            }else if(flag.equals("")){
                String[] sinPendingNoFlag = BackendHelper.signPendingPay(flag,key);
                String signCode = sinPendingNoFlag[1];
                String time = sinPendingNoFlag[0];
                getListPendingPayNoFlag(signCode,time,token);
            }else {
                String[] sinPending = BackendHelper.signPendingPay(flag,key);
                String signCode = sinPending[1];
                String time = sinPending[0];
                getListPendingPay(flag,signCode,time,token);
            }

            // The requests above deliver on the main thread only after initView returns, so
            // myLista is still the empty list created here and this branch shows the placeholder;
            // each request's onComplete sets the final visibility.
            if (myLista.isEmpty()) {

                miRecView.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            } else {

                miRecView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);

                construirRecycler();
            }


        }


    }



    private void checkCodeBackend(long status){
        int code = (int)status;
        if (!BackendCode.verifyCode(getActivity(),code).equals("")){
            Toast.makeText(getActivity(), BackendCode.verifyCode(getActivity(), code), Toast.LENGTH_SHORT).show();
        }

    }


    private void construirRecycler() {

        // Declares that the recycler's own size does not depend on its contents, so item changes
        // need not relayout the recycler itself.
        miRecView.setHasFixedSize(true);
        miRecView.setHasTransientState(true);

        /*aqui creamos el adaptador enviadole la lista*/
        adaptador = new PendingPayAdapter(this,getActivity(), myLista,flag,token,key);

        // A grid with one span lays the orders out as a single column.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 1);

        miRecView.setLayoutManager(grid);

        //aqui agregamos el click listener al adaptador
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked item view's adapter position indexes straight into myLista, which
                // must be the same list the adapter shows; that entry's order id goes to the
                // detail screen.
                int index = miRecView.getChildAdapterPosition(view);
                        Intent intent = new Intent(getActivity(), DetailPayActivity.class);
                        intent.putExtra("orderId",myLista.get(index).getOrderId());
                        startActivity(intent);

            }
        });

        miRecView.setAdapter(adaptador);


    }

    private  void getListPendingPay(String flag ,String signCode, String time, String token){
        //Creamos una instancia a la interface retrofit
        IDirectionClient request =  ServiceGeneratorRx.createService(IDirectionClient.class);
        // Requests the fixed first page of at most 20 items for the given flag, signed with
        // signCode and time.
        Observable<PendingPay> call = request.reciveRxListPendingPay(flag,PAGE,PAGE_LIMIT,signCode,time,token);
        // Subscription happens on an io thread and callbacks run on the main thread, so the
        // callbacks may touch views directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PendingPay>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(PendingPay pendingPay) {
                // Any message verifyCode gives for the response code is toasted first, whatever
                // the status.
                checkCodeBackend(pendingPay.getCode());
                // A fresh list is made per response; on a "fail" status it stays empty, which
                // makes onComplete show the placeholder.
                myLista = new ArrayList<>();
                if (pendingPay.getStatus().equals("fail")){
                    Toast.makeText(getActivity(), "Error en la peticion", Toast.LENGTH_SHORT).show();
                }
                else {
                    myLista.clear();
                    myLista.addAll(pendingPay.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed here; onComplete does not run after onError, so the
                // views keep their previous state.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {




                if (myLista.isEmpty()) {

                    miRecView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    miRecView.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);

                    // The adapter exists only after the first non-empty result; later results go
                    // through replaceData with the new list.
                    if (adaptador != null) {
                        //SI EL ADAPTADOR YA EXISTE llamamos el metodo replacedata
                        adaptador.replaceData(myLista);
                    } else {
                        //SI EL ADAPTADOR ES NULO llamamos al metodo contruirRecycler y asignamos el adapter
                        construirRecycler();
                    }

                }


            }
        });
    }

    private  void getListPendingPayNoFlag(String signCode, String time, String token){
        //Creamos una instancia a la interface retrofit
        IDirectionClient request =  ServiceGeneratorRx.createService(IDirectionClient.class);
        // Same page and limit as getListPendingPay, but without a flag parameter.
        Observable<PendingPay> call = request.reciveRxListPendingPayNoFlag(PAGE,PAGE_LIMIT,signCode,time,token);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PendingPay>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(PendingPay pendingPay) {
                checkCodeBackend(pendingPay.getCode());
                myLista = new ArrayList<>();

                if (pendingPay.getStatus().equals("fail")){
                    Toast.makeText(getActivity(), "Error en la peticion", Toast.LENGTH_SHORT).show();
                }
                else {

                    myLista.addAll(pendingPay.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getListPendingPay, a failed request shows a toast; the views are left as
                // they were.
                Toast.makeText(getActivity(), "Error en la peticion", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if (myLista.isEmpty()) {

                    miRecView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    miRecView.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);

                    if (adaptador != null) {
                        //SI EL ADAPTADOR YA EXISTE llamamos el metodo replacedata
                        adaptador.replaceData(myLista);
                    } else {
                        //SI EL ADAPTADOR ES NULO llamamos al metodo contruirRecycler y asignamos el adapter
                        construirRecycler();
                    }

                }

            }
        });
    }

    private  void getListPendingPayReturn(String signCode, String time, String token){
        //Creamos una instancia a la interface retrofit
        IDirectionClient request =  ServiceGeneratorRx.createService(IDirectionClient.class);
        // Used for flag "0": instead of the flag it sends the constant "refound" as its own
        // parameter.
        Observable<PendingPay> call = request.reciveRxListPendingPayReturn(PAGE,PAGE_LIMIT,REFOUND_FLAG,signCode,time,token);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PendingPay>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(PendingPay pendingPay) {
                checkCodeBackend(pendingPay.getCode());
                myLista = new ArrayList<>();

                if (pendingPay.getStatus().equals("fail")){
                    Toast.makeText(getActivity(), "Error en la peticion", Toast.LENGTH_SHORT).show();
                }
                else {

                    myLista.addAll(pendingPay.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), "Error en la peticion", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if (myLista.isEmpty()) {

                    miRecView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    miRecView.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);

                    if (adaptador != null) {
                        //SI EL ADAPTADOR YA EXISTE llamamos el metodo replacedata
                        adaptador.replaceData(myLista);
                    } else {
                        //SI EL ADAPTADOR ES NULO llamamos al metodo contruirRecycler y asignamos el adapter
                        construirRecycler();
                    }

                }

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onUpdateUI(String flag) {
        // Reloads with a flag given by the caller rather than the stored field, using the same
        // three-way routing as initView; token and key come from the last initView, so it must run
        // after initView.
        if (flag.equals("0")){
            String[] sinPendingReturn = BackendHelper.signPendingPay(flag,key);
            String signCode = sinPendingReturn[1];
            String time = sinPendingReturn[0];

            getListPendingPayReturn(signCode,time,token);

        }else if(flag.equals("")){
            String[] sinPendingNoFlag = BackendHelper.signPendingPay(flag,key);
            String signCode = sinPendingNoFlag[1];
            String time = sinPendingNoFlag[0];
            getListPendingPayNoFlag(signCode,time,token);
        }else {
            String[] sinPending = BackendHelper.signPendingPay(flag,key);
            String signCode = sinPending[1];
            String time = sinPending[0];
            getListPendingPay(flag,signCode,time,token);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 carries a "flag" extra that picks which list to reload; other
        // results are ignored.
        if (resultCode==100){
            String flag = data.getStringExtra("flag");
            onUpdateUI(flag);
        }
    }

}
