/*
 * Shows one order's totals, status, recipient and goods, and lets an unpaid order go on to
 * payment. When the intent carries extras, onCreate reads the token and key from the "login"
 * preferences, signs the orderId and calls getOrder. The reactive call fills myList and passes the
 * order fields to setUpUi on success, then builds or refreshes the recycler on completion.
 * getOrder turns the order's flag into a Spanish label that setUpUi also uses to hide the pay
 * button. The pay button sends the order id, total and credentials in a bundle to
 * PreparePayActivity.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.DetailPayAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.order.get.GoodGet;
import com.example.alexa.ole.model.order.get.OrderGet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailPayActivity extends AppCompatActivity {

    private FrameLayout btnLocation;
    private RecyclerView miRecView;
    private DetailPayAdapter adaptador;
    /**
     * Given to the adapter in buildRecycler and refilled in place, so the adapter keeps pointing
     * at current data.
     */
    private List<GoodGet> myList;
    private TextView  totalP, sendP, benefitP, numOrderP, dateP,statusP, name, phone, area, addres;
    private Button btnPay;
    /**
     * Shared between the order callback, which sets totalAmount and flagTitle, and the pay button,
     * which reads totalAmount, orderIdP and the credentials at click time.
     */
    private String flagTitle, userToken, userSecretKey, totalAmount, orderIdP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pay);

        btnLocation = findViewById(R.id.frame_detail_pending_pay);
        btnPay = findViewById(R.id.pay_detail_pay);

        miRecView = findViewById(R.id.recycler_detail_pay);
        myList = new ArrayList<>();

        totalP=findViewById(R.id.dtv_totalP);
        sendP=findViewById(R.id.dtv_send);
        benefitP=findViewById(R.id.dtv_benefit);
        numOrderP=findViewById(R.id.dtv_numOrder);
        dateP=findViewById(R.id.dtv_date);
        statusP=findViewById(R.id.dtv_status);

        name=findViewById(R.id.txt_man);
        phone=findViewById(R.id.txt_phone);
        area=findViewById(R.id.txt_area);
        addres=findViewById(R.id.txt_address);



        // Without extras no request is made, but the pay button is still wired and would send null
        // values.
        if (getIntent().getExtras() != null) {
            // obtenemos las credenciales guardadas
            SharedPreferences prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
            userToken = prefs.getString("token", null);
            if (userToken != null) {
               // The key is loaded only when a token exists; otherwise both stay null and are
               // still used for signing and the request.
               userSecretKey = prefs.getString("key", null);
            }

         // A missing "orderId" extra leaves this null, and it is still signed and sent.
         orderIdP = getIntent().getExtras().getString("orderId");

            // crear firma
            String[] signArr = BackendHelper.signGetOrder(orderIdP, userSecretKey);
            // Index 1 of the signing result is the signature and index 0 the timestamp, matching
            // getOrder's parameter order.
            getOrder(orderIdP, signArr[1], signArr[0], userToken);


        }



        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //abrimos el activity de realizar pago
                Intent i = new Intent(DetailPayActivity.this, PreparePayActivity.class);
                Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderIdP);
                            // totalAmount is set only after a successful response, so a tap before
                            // that sends a null total.
                            bundle.putString("totalPay", totalAmount);
                            bundle.putString("usertoken", userToken);
                            bundle.putString("userkey", userSecretKey);

                // The values travel as one nested bundle under "bundle_detail", not as separate
                // extras.
                i.putExtra("bundle_detail", bundle);
                startActivity(i);
            }
        });

    }

    /**
     * Metodo para comprobar el code del backend para ver errores posibles
     *
     * @param code
     */
    private void checkCodeBackend(long code) {
        int num = (int) code;
        String message = BackendCode.verifyCode(this, num);
        if (!message.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, num), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Metodo encargado de realizar la peticion de obtencion de detalles de pedido.
     * @param orderId
     * @param sign
     * @param timestamp
     * @param token
     */
    private void getOrder(String orderId, String sign, String timestamp, String token) {

        ServiceGeneratorRx.createService(IDirectionClient.class).reciveRxOrder(orderId, sign, timestamp, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderGet>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderGet orderGet) {
                        // The code check runs before the status test, so a warning toast can
                        // appear even when the order loads.
                        checkCodeBackend(orderGet.getCode());

                        if (orderGet.getStatus().equals("SUCCESSS")) {

                            // Clearing first keeps goods from being duplicated if the order is
                            // loaded again into the same list.
                            myList.clear();
                            myList.addAll(orderGet.getData().getGoods());

                            String  total = orderGet.getData().getTotalAmount();
                            totalAmount= total;
                            String send=orderGet.getData().getExpressFee();
                            String benefit=orderGet.getData().getTotalRebate();
                            String numOrder=orderGet.getData().getSn();
                            String date=orderGet.getData().getCreateTime();
                            flagTitle = orderGet.getData().getFlag();
                            // The numeric flag becomes a display label; for example "2" gives
                            // "Pagado", and any value not listed, such as "4", gives "Devolucion".
                            if (flagTitle.equals("1")) {
                                flagTitle = "Pendiente de pago";
                            } else if (flagTitle.equals("2")) {
                                flagTitle = "Pagado";
                            }else if (flagTitle.equals("3")) {
                                flagTitle = "En camino";
                            }else if (flagTitle.equals("-1")) {
                                flagTitle = "Cancelado";
                            }else {
                                flagTitle = "Devolucion";
                            }

                            String status = flagTitle;
                            String postcode=orderGet.getData().getReceivePostcode();
                            String man=orderGet.getData().getReceiveMan();
                            String phoneNumber=orderGet.getData().getReceivePhone();
                            // City name and street address are joined with a single space for one
                            // text view.
                            String  cityAddress =orderGet.getData().getReceiveCityName() + " " + orderGet.getData().getReceiveAddress();


                            setUpUi(total,send,benefit,numOrder,date,status,postcode,man,phoneNumber,cityAddress);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The recycler is built or refreshed only on completion, after onNext has
                        // filled myList; on a non-success status it is still built, with an empty
                        // list.
                        if (adaptador != null) {
                            adaptador.notifyDataSetChanged();
                        } else {
                            buildRecycler();
                        }
                    }
                });


    }

    /**
     * En este metodo graficamos los datos en la parte ui.
     * @param total
     * @param send
     * @param benefit
     * @param numOrder
     * @param date
     * @param status
     * @param postcode
     * @param man
     * @param phoneNumber
     * @param cityAddress
     */
    private void setUpUi(String total,String send,String benefit,String numOrder,String date,String status,String postcode,String man,String phoneNumber,String  cityAddress) {
        // Amounts are shown as the backend's raw strings with a euro sign appended; for example
        // "12.50" becomes "12.50€".
        String sendText=send+"€";
        sendP.setText(sendText);
        String beneficio=benefit+"€";
        benefitP.setText(beneficio);
        String subtotal=total+"€";
        totalP.setText(subtotal);
        String numeroPedido="Nº pedido: "+numOrder;
        numOrderP.setText(numeroPedido);
        dateP.setText(date);
        statusP.setText(status);

        // The check matches the exact label set in getOrder, so every status except "Pendiente de
        // pago" hides the pay button; nothing here shows it again.
        if(!status.equals("Pendiente de pago")){
            btnPay.setVisibility(View.GONE);
        }


        name.setText(man);
        phone.setText(phoneNumber);
        // The city and street address go into the area view, while the postcode goes into the
        // address view below.
        area.setText(cityAddress);

        addres.setText(postcode);
    }


    /**
     * Metodo para contruir el recyclerview.
     */
    private void buildRecycler() {
        miRecView.setHasFixedSize(true);
        adaptador = new DetailPayAdapter(this, myList);
        // A grid with a span count of 1 lays the goods out as a single column.
        GridLayoutManager gLayout = new GridLayoutManager(this, 1);
        miRecView.setLayoutManager(gLayout);
        miRecView.setAdapter(adaptador);
    }


}
