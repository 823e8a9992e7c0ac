/*
 * Loads the user's coupons from the backend, lists them, and can hand a chosen coupon back to the
 * screen that opened it. onCreate reads the FROM_PENDING flag, then, if a token is saved, signs
 * the request and calls getCoupons. The Retrofit callback refills the shared dataList, toggles the
 * empty-state layout and builds the recycler on the first good response or notifies the adapter on
 * later ones. When the flag is true, tapping a coupon returns its details as a result; otherwise a
 * tap just closes the screen.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.CouponAdapter;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.coupon.Coupon;
import com.example.alexa.ole.model.coupon.CouponList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponActivity extends AppCompatActivity {

    private static final String TAG = "CouponActivity";
    private RecyclerView recycler;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than replaced; the adapter sees changes once notified.
     */
    private List<CouponList> dataList = new ArrayList<>();
    private CouponAdapter adapter;
    private static final String FROM_PROFILE = "0";
    /**
     * Set only by getFromIntent and read by the item click listener to decide whether a tap
     * returns a result.
     */
    private boolean fromPending = false;
    /**
     * Public so callers can use it as the name of a boolean extra.
     */
    public static final String FROM_PENDING="1";
    private LinearLayout ll_nodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);


        recycler = findViewById(R.id.recycler_coupon);
        ll_nodata = findViewById(R.id.ll_nodata);

        getFromIntent();

        // obtenemos las credenciales guardadas
        SharedPreferences prefs = getSharedPreferences("login", Context.MODE_PRIVATE);


        String token = prefs.getString("token", null);
        // With no saved token no request is made, so the list and empty-state layout keep their
        // layout defaults.
        if (token != null) {
            String key = prefs.getString("key", null);
            // crear firma
            String[] signArr = BackendHelper.signCartList(key);

            getCoupons(signArr[1], signArr[0], token);
        }


    }

    private void getFromIntent(){

        Bundle bundle= getIntent().getExtras();

        if(bundle!=null){

            // getBooleanExtra falls back to false when the extra is absent, so only an explicit
            // true enables returning a result.
            boolean isFromPending= getIntent().getBooleanExtra(FROM_PENDING,false);

            if(isFromPending){
                fromPending=true;
            }


        }

    }


    /***
     * Se llama para obtener los cupones de la base de datos del servidor
     * @param sign
     * @param timestamp
     * @param token
     */
    private void getCoupons(String sign, String timestamp, String token) {

        Call<Coupon> cuponCall = ServiceGenerator.createService(IDirectionClient.class).getCoupon(sign, timestamp, token);
        cuponCall.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                // Both an HTTP success and a body status of "SUCCESSS" are needed before the data
                // is read.
                if (response.isSuccessful() && response.body().getStatus().equals("SUCCESSS")) {
                    // obtenemos los datos
                    List<CouponList> coupons = response.body().getData().getList();
                    // si no hay descuentos  mostramos el mensaje, informando que no hay ninguno
                    ll_nodata.setVisibility(coupons == null || coupons.size() == 0 ? View.VISIBLE : View.GONE);
                    // Primero limpiamos
                    dataList.clear();
                    // luego agragamos
                    if (coupons != null) {
                        dataList.addAll(coupons);
                    }

                    // si el adaptador ya existe se notifica, si no se construye el recycler
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {

                        buildRecycler();
                    }


                } else if (response.body() != null && response.body().getStatus().equals("fail")) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(CouponActivity.this, "Error: " + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(CouponActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Coupon> call, Throwable t) {
                // A network failure is only logged; the screen keeps its current state.
                Log.e(TAG, "onFailure: ", t);
            }
        });


    }

    /**
     * Metodo para contruir el recycler
     */
    private void buildRecycler() {

        recycler.setHasFixedSize(true);

        adapter = new CouponAdapter(dataList, this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler.setLayoutManager(llm);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(fromPending){
                    // The tapped view's layout position indexes dataList, which is the list the
                    // adapter displays.
                    int position= recycler.getChildLayoutPosition(view);

                    // "num" is the number of coupons listed, not the tapped position; with 4
                    // coupons, tapping the third still sends "4".
                    String num= String.valueOf(dataList.size());
                    String total= dataList.get(position).getAmount();
                    String couponId= dataList.get(position).getCouponUserId();
                    String isPercentage= dataList.get(position).getIsPercentage();

                    Intent backIntent= new Intent(CouponActivity.this,PendingActivity.class);

                    backIntent.putExtra("num",num);
                    backIntent.putExtra("total",total);
                    backIntent.putExtra("couponId",couponId);
                    backIntent.putExtra("isPercentage",isPercentage);

                    // The result goes to whichever activity started this one for a result; the
                    // class set on the intent does not route it.
                    setResult(RESULT_OK,backIntent);
                    finish();
                }else{
                    finish();
                }



            }
        });

        recycler.setAdapter(adapter);

    }

}
