/*
 * Screen that shows an order's total, asks the backend for the card-payment form data for that
 * order, and hands that data to a web payment screen. onCreate reads the order id, token, key and
 * total from one of two intent bundles, signs the order id and calls orderPayRx. A successful
 * response stores the Redsys data in redsys and sets isPrepare, which the checkbox listener and
 * onComplete both read to decide whether the pay button is enabled. Clicking the button passes the
 * form action, merchant parameters, signature and version to WebPayActivity and closes this
 * screen. createPay posts an order creation and, on success, chains into the same pay request; on
 * failure a dialog leads back to MainActivity.
 */
package com.example.alexa.ole.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.HttpCall;
import com.example.alexa.ole.api.HttpRequest;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.order.create.Create;
import com.example.alexa.ole.model.order.pay.Pay;
import com.example.alexa.ole.model.order.pay.Redsys;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PreparePayActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnPay;
    private CheckBox rbCredit;
    private TextView total;
    private static final String USER_REMARK = "";
    /**
     * Replaced in onNext only when a pay response reports success; until then it holds the empty
     * instance made in onCreate.
     */
    private Redsys redsys;
    /**
     * Set true only by a successful pay response and never reset in this class; it gates enabling
     * the pay button.
     */
    private boolean isPrepare=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_pay);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        redsys = new Redsys();
        //radio button
        rbCredit = findViewById(R.id.rb_credit_card);
        total = findViewById(R.id.pay_total_amount);

        //button
        btnPay = findViewById(R.id.btn_conf_pay);

        btnPay.setOnClickListener(this);
        // Starts disabled and gray; it is enabled from the checkbox listener or when the pay
        // request completes with the form data and the box checked.
        btnPay.setEnabled(false);
        btnPay.setBackgroundColor(getResources().getColor(R.color.gray));

        //get intent info
        if (getIntent().getExtras() != null) {
            String orderId;
            String userToken;
            String userKey;
            String total_;

            // The empty Bundle is overwritten in both branches; if neither key is present, no
            // request is made and the button stays disabled.
            Bundle bundle = new Bundle();
            if (getIntent().getExtras().getBundle("bundle") != null) {
                bundle = getIntent().getExtras().getBundle("bundle");
                orderId = bundle.getString("orderIdB");
                userToken = bundle.getString("usertokenB");
                userKey = bundle.getString("userkeyB");
                // The total gets the euro sign appended directly, e.g. "12.50" shows as "12.50€";
                // the detail-bundle branch adds a trailing space after the sign.
                total_ = bundle.getString("totalPayB")+"€";
                total.setText(total_);
                // signed[0] is the timestamp and signed[1] the signature, so they are passed to
                // orderPayRx in reverse order.
                String[] signed = BackendHelper.signorderPay(orderId, userKey);

                orderPayRx(orderId, signed[1], signed[0], userToken);
            } else if (getIntent().getExtras().getBundle("bundle_detail") != null) {
                bundle = getIntent().getExtras().getBundle("bundle_detail");
                orderId = bundle.getString("orderId");
                userToken = bundle.getString("usertoken");
                userKey = bundle.getString("userkey");
                total_ = bundle.getString("totalPay")+"€ ";
                total.setText(total_);
                String[] signed = BackendHelper.signorderPay(orderId, userKey);

                orderPayRx(orderId, signed[1], signed[0], userToken);
            }
        }

        // Checking the box before the pay data has arrived shows a toast and keeps the button off;
        // onComplete can still enable it later if the box is checked by then.
        rbCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    if(isPrepare){
                        btnPay.setEnabled(true);
                        btnPay.setBackgroundColor(getResources().getColor(R.color.button));
                    }else{
                        Toast.makeText(PreparePayActivity.this,"Hubo un error en su pedido",Toast.LENGTH_SHORT).show();
                        btnPay.setEnabled(false);
                    }

                }else{
                    btnPay.setBackgroundColor(getResources().getColor(R.color.gray));
                    btnPay.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the pay button is handled, and it is enabled only once isPrepare is true, so redsys
        // holds response data when it is clicked.
        switch (view.getId()) {
            case R.id.btn_conf_pay:

                goWebBrowser(redsys);

                break;
            default:
                break;
        }

    }
    private void checkCodeBackend(long code){
        int code_ = (int)code;
        String message = BackendCode.verifyCode(this, code_);
        // An empty message from verifyCode means there is nothing to show; otherwise the message
        // appears as a short toast.
        if(!message.equals("")){
            Toast.makeText(this, BackendCode.verifyCode(this,code_),Toast.LENGTH_SHORT).show();
        }
    }
    private void createPay(String addressId, String carts, String sign, String time, String token, String userKey, String remarks) {
        HttpCall httpCall = new HttpCall();
        httpCall.setMethodtype(2);
        httpCall.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/order/create");

        // The form posts addressId, carts, sign, time and token; userKey is used only to sign the
        // order id that comes back.
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("carts", carts);
        map.put("sign", sign);
        map.put("time", time);
        map.put("token", token);
        httpCall.setParams(map);

        // onResponse gets the raw body and parses it into Create with Gson; checkCodeBackend runs
        // before the status check, so a code message can appear on either path.
        new HttpRequest() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                Create create = new Gson().fromJson(response, Create.class);
                checkCodeBackend(create.getCode());
                if (create.getStatus().equals("SUCCESSS")) {
                    String orderId = create.getData().getOrderId();
                    String[] signed = BackendHelper.signorderPay(orderId, userKey);

                    // On success, creation chains straight into the pay request with the new order
                    // id and the same token.
                    orderPayRx(orderId, signed[1], signed[0], token);
                } else {
                    showDialog(create.getMessage());
                }

            }
        }.execute(httpCall);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; it opens MainActivity and
     * finishes this screen.
     */
    private void showDialog(String mensage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.error));
        dialog.setMessage(mensage);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(PreparePayActivity.this, MainActivity.class);
                // OR-ing keeps any flags already on the intent while adding NO_HISTORY.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void orderPayRx(String orderId, String sign, String time, String userToken) {

        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so onNext and onComplete can touch the views and fields directly.
        IDirectionClient iDirectionClient = ServiceGeneratorRx.createService(IDirectionClient.class);
        iDirectionClient.payOrderRx(orderId, sign, time, userToken).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Pay>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pay pay) {
                        checkCodeBackend(pay.getCode());
                        // Any other status leaves redsys and isPrepare unchanged; the toast from
                        // checkCodeBackend is then the only feedback.
                        if(pay.getStatus().equals("SUCCESSS")){
                            redsys = pay.getData().getRedsys();
                            isPrepare = true;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext whatever the status was; pay is on only with the form
                        // data and the card box checked. onError leaves the button as it was.
                        btnPay.setEnabled(isPrepare && rbCredit.isChecked());
                    }
                });
    }
    /**
     * The four Redsys fields go into a nested bundle under the keys url, mercha, signature and
     * version, attached as the extra "urlWeb". Calling finish afterwards removes this screen, so
     * going back does not return to it.
     */
    private void goWebBrowser(Redsys redsys) {
        Intent urlWeb = new Intent(PreparePayActivity.this, WebPayActivity.class);
        Bundle bundlePost= new Bundle();

        bundlePost.putString("url",redsys.getFormAction());
        bundlePost.putString("mercha",redsys.getDsMerchantParameters());
        bundlePost.putString("signature",redsys.getDsSignature());
        bundlePost.putString("version",redsys.getDsSignatureVersion());
        urlWeb.putExtra("urlWeb",bundlePost);
        startActivity(urlWeb);
        finish();
    }
}
