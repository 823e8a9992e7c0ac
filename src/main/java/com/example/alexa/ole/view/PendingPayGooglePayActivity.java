/*
 * Shows the same pending-payment list as PendingPayActivity, with its own layout and no back
 * button. onCreate reads the "flag" and "title" extras and the token and key from the "login"
 * preferences, signs with BackendHelper.signPendingPay and picks one of three RxJava requests by
 * flag, with results delivered on the main thread. Unlike PendingPayActivity, onNext clears and
 * refills the existing myLista rather than replacing it, and onComplete calls notifyDataSetChanged
 * instead of passing a list to the adapter. onUpdateUI, called by the adapter, repeats the
 * dispatch, and tapping a row opens DetailPayActivity with that order's id and finishes this
 * screen.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to PendingPayAdapter as the IPendingPayCallback, so a reload request from the
 * adapter arrives in onUpdateUI.
 */
public class PendingPayGooglePayActivity extends AppCompatActivity implements IPendingPayCallback{


    private static final String TAG = "PendingPayActivity";
    /**
     * Every request asks for page "1" with a limit of "20", both passed as strings; no other page
     * is requested in this class.
     */
    private static final String PAGE = "1";
    private static final String PAGE_LIMIT = "20";

    private RecyclerView miRecView;
    /**
     * Created once in onCreate, then cleared and refilled in place by each successful response. It
     * is the object passed to the adapter in construirRecycler and indexed by row taps.
     */
    private List<PendingPayList> myLista;
    private PendingPayAdapter adaptador;
    private ImageView placeholder;
    /**
     * Defaults to empty, which selects the unfiltered request. "0" selects the refund request, and
     * any other value is sent as the status filter.
     */
    private String flag="";
    /**
     * The token and key are read once in onCreate and reused by onUpdateUI and the adapter. The
     * key is null if the preference is missing.
     */
    private String token;
    private String key;
    /**
     * Sent to the refund endpoint when the flag is "0". The signature is still computed from "0".
     */
    private static final String REFOUND_FLAG="refound";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_googlepay_pay);

        placeholder = findViewById(R.id.placeholder_recycler_pending);

        miRecView = findViewById(R.id.recycler_pending_pay);
        Toolbar toolbar = findViewById(R.id.toolbarPending_pay);

        setSupportActionBar(toolbar);
        myLista = new ArrayList<>();

        if((getIntent().getStringExtra("flag"))!=null){
            // The title extra is applied only when a flag extra is present.
            flag= getIntent().getStringExtra("flag");
            setTitle(getIntent().getStringExtra("title"));
        }

        SharedPreferences sharedpreferences = getSharedPreferences("login", Context.MODE_PRIVATE);

        token = sharedpreferences.getString("token", null);

        // With no stored token nothing is requested and the views keep their layout visibility.
        if (token != null) {

            key = sharedpreferences.getString("key", null);


            // Mapping: "0" calls the refund loader, "" calls the unfiltered loader, and any other
            // value, for example "2", is sent as the status. onUpdateUI uses the same mapping.
            if (flag.equals("0")) {
                //llamar al servicio con la bandera refound
                String[] generateSignature= BackendHelper.signPendingPay(flag,key);
                // Index 1 (the signature) is passed before index 0 (the time), matching the
                // parameter order of sign, then time.
                getListPendingPayReturn(generateSignature[1],generateSignature[0],token);

            } else if (flag.equals("")) {
                String[] generateSignature= BackendHelper.signPendingPay(flag,key);
                getListPendingPayNoFlag(generateSignature[1],generateSignature[0],token);


            } else {
                String[] generateSignature= BackendHelper.signPendingPay(flag,key);

                // signPendingPay returns the timestamp at index 0 and the signature at index 1.
                // The other branches and onUpdateUI rely on the same order.
                String sign = generateSignature[1];
                String time = generateSignature[0];
                getListPendingPay(flag,sign,time,token);
            }
            // The request completes later on the main thread, so this sees myLista before any
            // response. onComplete repeats the visibility choice with the loaded rows.
            if(myLista.isEmpty())
            {
                miRecView.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);

            }
            else
            {
                miRecView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);
                construirRecycler();
            }
        }
    }

    /**
     * Narrows the long code to int and shows BackendCode's message as a toast, but only when that
     * message is not empty. verifyCode runs twice: once to test the message and once to display
     * it.
     */
    private void checkCodeBackend(long code) {

        int codeBackend = (int) code;
        if (!BackendCode.verifyCode(this, codeBackend).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, codeBackend), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates a new adapter over myLista and a one-column grid, so calling it again replaces the
     * adapter and the layout manager.
     */
    private void construirRecycler(){

        miRecView.setHasFixedSize(true);
        miRecView.setHasTransientState(true);
        adaptador = new PendingPayAdapter(this,this,myLista,this.flag,this.token,this.key);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        miRecView.setLayoutManager(gridLayoutManager);

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The tapped row's adapter position indexes myLista directly, so both must hold
                // the same rows in the same order.
                int pos = miRecView.getChildAdapterPosition(view);

                //Aki captura del recycler
                Intent intento = new Intent(PendingPayGooglePayActivity.this, DetailPayActivity.class);
                intento.putExtra("orderId", myLista.get(pos).getOrderId());

                startActivity(intento);
                // Finishing here means that leaving the detail screen does not come back to this
                // list.
                finish();

            }
        });

        miRecView.setAdapter(adaptador);
    }


    /**
     * Fetches pending payments filtered by status. If the call fails, only onError runs, and
     * myLista and the views stay as they were.
     */
    private void getListPendingPay(String status,String sign,String time, String token) {


        ServiceGeneratorRx
                .createService(IDirectionClient.class)
                .reciveRxListPendingPay(status,PAGE, PAGE_LIMIT,sign,time,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(PendingPay re) {

                        /*Chequando si error*/
                        checkCodeBackend(re.getCode());

                        // A "fail" status only shows a toast. myLista keeps its earlier rows, and
                        // onComplete redraws from them.
                        if (re.getStatus().equals("fail") ){
                            Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                        }else
                        {

                            // Cleared before refilling, so rows from an earlier response do not
                            // remain alongside the new ones.
                            myLista.clear();
                            myLista.addAll(re.getData().getList());
                        }




                    }
                    @Override
                    public void onComplete() {
                        if(myLista.isEmpty())
                        {
                            miRecView.setVisibility(View.GONE);
                            placeholder.setVisibility(View.VISIBLE);

                        }
                        else{

                            miRecView.setVisibility(View.VISIBLE);
                            placeholder.setVisibility(View.GONE);

                            // Unlike the other two loaders, this one rebuilds the adapter on every
                            // non-empty result, so the null check that follows always passes and
                            // notifyDataSetChanged runs on the new adapter.
                            construirRecycler();
                            if (adaptador != null) {

                                adaptador.notifyDataSetChanged();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this loader prints the stack trace before the toast.
                        e.printStackTrace();
                        Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Same flow as getListPendingPay, but the request has no status. The adapter is built only if
     * none exists yet.
     */
    private void getListPendingPayNoFlag(String sign,String time, String token) {


        ServiceGeneratorRx
                .createService(IDirectionClient.class)
                .reciveRxListPendingPayNoFlag(PAGE, PAGE_LIMIT,sign,time,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(PendingPay re) {

                        /*Chequando si error*/
                        checkCodeBackend(re.getCode());

                        if (re.getStatus().equals("fail") ){
                            Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            // Refilling the same list object lets notifyDataSetChanged below
                            // redraw an existing adapter without passing it a new list.
                            myLista.clear();
                            myLista.addAll(re.getData().getList());
                        }

                    }
                    @Override
                    public void onComplete() {
                        if(myLista.isEmpty())
                        {
                            miRecView.setVisibility(View.GONE);
                            placeholder.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            miRecView.setVisibility(View.VISIBLE);
                            placeholder.setVisibility(View.GONE);

                            if (adaptador != null) {
                                adaptador.notifyDataSetChanged();

                            } else {
                                construirRecycler();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Refund variant: REFOUND_FLAG replaces the status in the request, while the signature passed
     * in was computed from the flag "0".
     */
    private void getListPendingPayReturn(String sign,String time, String token) {


        ServiceGeneratorRx
                .createService(IDirectionClient.class)
                .reciveRxListPendingPayReturn(PAGE, PAGE_LIMIT,REFOUND_FLAG,sign,time,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PendingPay>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(PendingPay re) {

                        /*Chequando si error*/
                        checkCodeBackend(re.getCode());

                        if (re.getStatus().equals("fail") ){
                            Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            myLista.clear();
                            myLista.addAll(re.getData().getList());
                        }




                    }
                    @Override
                    public void onComplete() {
                        if(myLista.isEmpty())
                        {
                            miRecView.setVisibility(View.GONE);
                            placeholder.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            miRecView.setVisibility(View.VISIBLE);
                            placeholder.setVisibility(View.GONE);


                            // If an adapter already exists, it is only told that the data changed;
                            // otherwise construirRecycler builds it over the refilled myLista.
                            if (adaptador != null) {

                                adaptador.notifyDataSetChanged();

                            } else {
                                construirRecycler();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PendingPayGooglePayActivity.this, "Error en la peticion", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called through IPendingPayCallback to reload with the given flag. The flag field is not
     * updated, so construirRecycler still hands the adapter the flag from onCreate.
     */
    @Override
    public void onUpdateUI(String flagCallback) {

        if(flagCallback.equals("0")){
            //consultar refound
            String[] generateSignature= BackendHelper.signPendingPay(flagCallback,key);
            getListPendingPayReturn(generateSignature[1],generateSignature[0],token);
        }else if(flagCallback.equals("")){

            String[] generateSignature= BackendHelper.signPendingPay(flagCallback,key);
            getListPendingPayNoFlag(generateSignature[1],generateSignature[0],token);
        }else{

            String[] generateSignature= BackendHelper.signPendingPay(flagCallback,key);
            getListPendingPay(flagCallback,generateSignature[1],generateSignature[0],token);

        }



    }

}
