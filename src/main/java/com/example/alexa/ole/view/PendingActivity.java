/*
 * Turns a cart into an order: it shows the items, the delivery address, shipping fee, total and
 * coupon count, then creates the order. After reading the login token and key, it follows one of
 * two entry paths: a "bundle" extra from the cart starts a default-address lookup that chains a
 * prepare request, while an "adId" extra with an address already chosen sends the prepare request
 * directly. Each prepare response fills the address, fee, total and coupon views and stores the
 * total. Picking a coupon through CouponActivity reprices with another prepare request, and the
 * pay button, once an address is known, posts an order create request and on success opens
 * PreparePayActivity.
 */
package com.example.alexa.ole.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.PendingAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.HttpCall;
import com.example.alexa.ole.api.HttpRequest;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.address.Address;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.order.Prepare;
import com.example.alexa.ole.model.order.create.Create;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PendingActivity";
    private PendingAdapter adaptador;
    private RecyclerView miRecView;
    private List<ListC> myCartList;

    private TextView txMan, txPhone, txArea, txAddress, txExpressFee, txTotalAmount, nCoupons, tvCoupon, sumCoupon;

    private Button btnPreparePay;

    private FrameLayout direction;

    /**
     * Address id sent with every prepare and create request; set from the "adId" extra or from the
     * default address response.
     */
    private String addressFinal;
    private EditText message;
    private static final String USER_REMARK = "";

    /**
     * carts is sent as the "carts" parameter and comes from the intent; totalSum starts as the
     * intent's total and is replaced by each prepare response; couponId stays null until a coupon
     * is picked.
     */
    private String  carts, totalSum , couponId;

    private String token;
    /**
     * Signing key passed to every BackendHelper sign call.
     */
    private String key;

    private static final int COUPON_REQUEST = 1;
    /**
     * Becomes true once an address id is known, from the "adId" extra or from a default address
     * with data; the pay button refuses to create an order until then.
     */
    private boolean hasAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_pending);
        myCartList = new ArrayList<>();
        message = (EditText) findViewById(R.id.edt_message);
        message.setMovementMethod(new ScrollingMovementMethod());
        btnPreparePay = (Button) findViewById(R.id.btn_prepare_pay);
        nCoupons = (TextView) findViewById(R.id.total_coupons);

        nCoupons.setOnClickListener(this);
        tvCoupon=findViewById(R.id.tv_total_coupons);
        tvCoupon.setOnClickListener(this);
        sumCoupon = findViewById(R.id.total_sum_coupons);

        txMan = (TextView) findViewById(R.id.txt_man);
        txPhone = (TextView) findViewById(R.id.txt_phone);
        txArea = (TextView) findViewById(R.id.txt_area);
        txAddress = (TextView) findViewById(R.id.txt_address);
        txExpressFee = (TextView) findViewById(R.id.txt_expressFee);
        txTotalAmount = (TextView) findViewById(R.id.txt_total_amount);
        btnPreparePay.setOnClickListener(this);

        direction = (FrameLayout) findViewById(R.id.frame_direction_pending);
        direction.setOnClickListener(this);

        SharedPreferences sharedPre = getSharedPreferences("login", MODE_PRIVATE);
        token = sharedPre.getString("token", null);
        // Without a stored token the key is not read, so signing then runs with a null key.
        if (token != null) {
            key = sharedPre.getString("key", null);
        }

        // Cart path: items, carts and total come from the extras; the address lookup is
        // asynchronous, so the list is built right away and the address, fee and total arrive
        // later.
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null) {

            myCartList = (ArrayList<ListC>) b.getSerializable("listProducts");

            carts = getIntent().getStringExtra("cartsFrag");
            totalSum = getIntent().getStringExtra("totalAmount");
            // Each BackendHelper sign call returns the time at index 0 and the signature at index
            // 1.
            String[] signArr = BackendHelper.signCartList(key);
            String sign = signArr[1];
            String time = signArr[0];

            getDefaultAddres(sign, time, token, carts);

            construirRecycler();
        }

        if (getIntent().getStringExtra("adId") != null) {// Llega con una direccion ya elegida

            addressFinal = getIntent().getStringExtra("adId");
            hasAddress = true;
            carts = getIntent().getStringExtra("cartsDir");

            Bundle bd = getIntent().getBundleExtra("bundleDir");
            if (bd != null) {
                // If the cart path also ran, clear empties the list object the earlier adapter
                // holds before the field is pointed at the new list; construirRecycler below then
                // builds a new adapter on it.
                myCartList.clear();
                myCartList = (ArrayList<ListC>) bd.getSerializable("listProductsDir");
            }
            String[] signArr = BackendHelper.signPreparePay(addressFinal, carts, key);
            String sign = signArr[1];
            String time = signArr[0];
            HashMap<String, String> paramsPost = new HashMap<>();
            paramsPost.put("addressId", addressFinal);
            paramsPost.put("carts", carts);
            paramsPost.put("sign", sign);
            paramsPost.put("time", time);
            paramsPost.put("token", token);

            getPrepareList(paramsPost);//Se completan los datos con el nuevo addressId

            construirRecycler();
        } else {
            // With no chosen address the intent's total is shown until a prepare response replaces
            // it; a missing total extra is concatenated as the text "null".
            String resWithPrice = getString(R.string.total_fragment_cart)+totalSum;
            Log.i(TAG,"totalSum--"+totalSum);
            txTotalAmount.setText(resWithPrice);
        }
    }

    /**
     * Shows the backend's message for a response code as a toast; an empty string from verifyCode
     * means there is nothing to show. The long code is narrowed to int before the lookup.
     */
    private void checkCodeBackend(long code) {
        int codeInt = (int) code;
        if(!BackendCode.verifyCode(this, codeInt).equals("")){
            Toast.makeText(this, BackendCode.verifyCode(this,codeInt), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_direction_pending:
                // Opens address selection with the current items and carts; this screen finishes,
                // and FLAG_ACTIVITY_NO_HISTORY keeps DirectionActivity out of the back stack once
                // it is left.
                Intent intent = new Intent(this, DirectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listProductsPending", (Serializable) myCartList);
                intent.putExtra("bundlePending", bundle);
                intent.putExtra("carts", carts);
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_prepare_pay:
                // With a coupon, couponUserId is added and signed with signPreparePayC; otherwise
                // signPreparePay covers address and carts only.
                if (hasAddress) {
                    if (couponId != null) {//Hay coupon seleccionado
                        String[] signArr = BackendHelper.signPreparePayC(couponId, addressFinal, carts, key);
                        String sign = signArr[1];
                        String time = signArr[0];
                        // LinkedHashMap keeps the parameters in the insertion order shown.
                        LinkedHashMap<String, String> paramsPost = new LinkedHashMap<>();
                        paramsPost.put("addressId", addressFinal);
                        paramsPost.put("carts", carts);
                        paramsPost.put("couponUserId", couponId);
                        paramsPost.put("sign", sign);
                        paramsPost.put("time", time);
                        paramsPost.put("token", token);

                        createPay(paramsPost);//Crea un pedido con el coupon
                    } else {
                        String[] signArr = BackendHelper.signPreparePay(addressFinal, carts, key);

                        String sign = signArr[1];
                        String time = signArr[0];
                        LinkedHashMap<String, String> paramsPost = new LinkedHashMap<>();
                        paramsPost.put("addressId", addressFinal);
                        paramsPost.put("carts", carts);
                        paramsPost.put("sign", sign);
                        paramsPost.put("time", time);
                        paramsPost.put("token", token);
                        createPay(paramsPost);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.enter_address), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.total_coupons:
            case R.id.tv_total_coupons:
                // A prepare response writes the count as "(n)", so "(0)" means no coupons; before
                // any prepare response the text is whatever the layout set.
                if(nCoupons.getText().toString().equals("(0)")){
                    Toast.makeText(this, getString(R.string.without_coupon), Toast.LENGTH_SHORT).show();
                }else {
                    Intent couponIntent = new Intent(this, CouponActivity.class);
                    couponIntent.putExtra(CouponActivity.FROM_PENDING, true);
                    // The picked coupon comes back in onActivityResult under COUPON_REQUEST.
                    startActivityForResult(couponIntent, COUPON_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; a cancelled pick keeps the previous couponId and
        // display.
        if (requestCode == COUPON_REQUEST && resultCode == RESULT_OK) {
            String num = data.getStringExtra("num");
            String total = data.getStringExtra("total");
            String isPer = data.getStringExtra("isPercentage");
            couponId = data.getStringExtra("couponId");

            if(isPer.equals("1")){ // true for percent, false for currency
                // For example a total of "10" shows "-10%" when isPercentage is "1" and "10€" for
                // any other value.
                sumCoupon.setText("-" + total + "%");
            }else {
                sumCoupon.setText(total + "€");
            }

            //Se recalculan los precios con el nuevo cupon y carts
            String[] signArr = BackendHelper.signPreparePayC(couponId, addressFinal, carts, key);
            // The coupon is sent to prepare so the fee, total and coupon count are recalculated
            // before paying.
            String sign = signArr[1];
            String time = signArr[0];
            LinkedHashMap<String, String> paramsPost = new LinkedHashMap<>();
            paramsPost.put("addressId", addressFinal);
            paramsPost.put("carts", carts);
            paramsPost.put("couponUserId", couponId);
            paramsPost.put("sign", sign);
            paramsPost.put("time", time);
            paramsPost.put("token", token);

            //Se completan los datos con el nuevo addressId y el cupon
            getPrepareList(paramsPost);
        }
    }


    /**
     * Builds the item list as a one-column grid over myCartList; both response handlers later call
     * notifyDataSetChanged on the adapter made here.
     */
    private void construirRecycler() {
        miRecView = (RecyclerView) findViewById(R.id.recycler_pending);
        miRecView.setHasFixedSize(true);
        adaptador = new PendingAdapter(PendingActivity.this, myCartList);
        GridLayoutManager lManager = new GridLayoutManager(PendingActivity.this, 1);
        miRecView.setLayoutManager(lManager);
        miRecView.setAdapter(adaptador);
    }

    // Copy of the request parameters with the session token masked, for logging
    private static HashMap<String, String> withoutToken(HashMap<String, String> params) {
        // Copies so the map that is actually sent keeps the real token; for example {carts=5,
        // token=abc} logs as {carts=5, token=***}, and a map without a token key is copied
        // unchanged.
        HashMap<String, String> copy = new LinkedHashMap<>(params);
        if (copy.containsKey("token")) {
            copy.put("token", "***");
        }
        return copy;
    }

    /**
     * Posts the order parameters to api/order/create; when the parsed status matches the success
     * literal it opens PreparePayActivity with the order id, token, key and the last total stored
     * by a prepare response, and any other status shows the blocking error dialog.
     */
    private void createPay(HashMap<String, String> paramsPost){

        final HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/order/create");
        Log.i(TAG, "paramsPost2--" + JSONObject.toJSONString(withoutToken(paramsPost)));
        call.setParams(paramsPost);
        Log.i(TAG, JSON.toJSONString(withoutToken(paramsPost)));
        new HttpRequest() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                Log.i(TAG, "response-" + result);
                Gson gson = new Gson();
                Create create = gson.fromJson(result, Create.class);
                // Runs on every parsed response, so a code message can appear even when the order
                // is created.
                checkCodeBackend(create.getCode());
                if (create.getStatus().equals("SUCCESSS")){
                    String orderId = create.getData().getOrderId();
                    String amountTotal = create.getData().getTotalAmount();

                    // This screen finishes after the hand-off, so leaving payment does not return
                    // to this screen.
                    Intent intent = new Intent(PendingActivity.this, PreparePayActivity.class);
                    Bundle b = new Bundle();
                    b.putString("orderIdB", orderId);
                    b.putString("usertokenB", token);
                    b.putString("userkeyB", key);
                    b.putString("totalPayB", totalSum);
                    intent.putExtra("bundle", b);
                    startActivity(intent);
                    finish();
                }else {

                    showDialog(create.getMessage());
                }
            }
        }.execute(call);
    }

    /**
     * The dialog cannot be dismissed except by its only button, which leaves for MainActivity and
     * finishes this screen, so a failed order is not retried here.
     */
    private void showDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(PendingActivity.this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(PendingActivity.this, MainActivity.class);
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Fetches the user's default address with the cart signature; when one exists it stores its
     * id, marks the address as known and chains a prepare request re-signed for that address.
     */
    private void getDefaultAddres(String sign, String time, String token, String carts) {
        IDirectionClient directionClient = ServiceGenerator.createService(IDirectionClient.class);
        Call<Address> call = directionClient.getDefaultAddress(sign, time, token);

        call.enqueue(new Callback<Address>() {
            @Override
            public void onResponse(Call<Address> call, Response<Address> response) {
                // The code check needs a body, which a non-successful response may not have.
                if (response.body() != null) {
                    checkCodeBackend(response.body().getCode());
                }
                if(response.isSuccessful()){
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        Address address = response.body();
                        // A successful response without address data leaves hasAddress false, so
                        // paying stays blocked until an address is chosen.
                        if(address.getAddressData()!=null) {

                            addressFinal = address.getAddressData().getAddressId();
                            Log.i(TAG, "addressFinal--" + addressFinal);
                            String addressIdA = address.getAddressData().getAddressId();
                            // Reads the carts field rather than the method's carts parameter;
                            // onCreate passes the field, so both hold the same value.
                            String[] signArr = BackendHelper.signPreparePay(addressIdA, PendingActivity.this.carts, key);
                            String signD = signArr[1];
                            String timeD = signArr[0];
                            HashMap<String, String> params = new HashMap<>();
                            params.put("addressId", addressIdA);
                            params.put("carts", PendingActivity.this.carts);
                            params.put("sign", signD);
                            params.put("time", timeD);
                            params.put("token", token);

                            getPrepareList(params);

                            hasAddress = true;
                        }
                    }

                }else{
                    Toast.makeText(PendingActivity.this, "Ocurrio un error", Toast.LENGTH_SHORT).show();
                }
                // Runs on every response, whatever its status; the adapter exists because
                // construirRecycler runs right after this call is queued.
                adaptador.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Address> call, Throwable t) {
                // A network failure is only logged: the address, fee and total views stay as they
                // were and hasAddress stays false.
                Log.w(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Posts params to api/order/prepare and copies the server's receiver, fee, total and coupon
     * count into the views.
     */
    private void getPrepareList(HashMap<String, String> params) {

        HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/order/prepare");
        call.setParams(params);

        Log.i(TAG, "paramsPost1--" + JSONObject.toJSONString(withoutToken(params)));
        new HttpRequest() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                Gson gson = new Gson();
                Prepare prepare = gson.fromJson(result, Prepare.class);
                checkCodeBackend(prepare.getCode());
                if (prepare.getStatus().equals("SUCCESSS")) {
                    // For example a fee of 4.5 shows the sends text followed by "4.5€ ".
                    String senSt = getString(R.string.sends) + prepare.getData().getExpressFee() + "€ ";
                    txExpressFee.setText(senSt);
                    String totAmount = getString(R.string.total_fragment_cart)+prepare.getData().getTotalAmount()+" € ";
                    // The stored total is what createPay later passes on to payment.
                    totalSum = prepare.getData().getTotalAmount();
                    txTotalAmount.setText(totAmount);
                    Log.i(TAG, "totalSum--"+totalSum);

                    String man = prepare.getData().getReceiveMan();
                    String phone = prepare.getData().getReceivePhone();
                    String address = prepare.getData().getReceiveAddress();
                    // Shown as "(n)", this count is what the coupon click compares against "(0)".
                    int numCoupon = prepare.getData().getCoupons().size();
                    String nCoupon = String.valueOf(numCoupon);
                    String country = prepare.getData().getReceiveCountryName();
                    String province = prepare.getData().getReceiveProvinceName();
                    String city = prepare.getData().getReceiveCityName();
                    txMan.setText(man);
                    txPhone.setText(phone);
                    // Country, province and city are joined with commas, as in "A,B,C".
                    txArea.setText(country + "," + province + "," + city);
                    txAddress.setText(address);
                    nCoupons.setText("(" + nCoupon + ")");
                    adaptador.notifyDataSetChanged();
                } else {
                    // On a non-matching status the views keep their earlier values.
                    Toast.makeText(PendingActivity.this, "Error al descargar datos", Toast.LENGTH_SHORT).show();
                }

            }
        }.execute(call);
    }

}
