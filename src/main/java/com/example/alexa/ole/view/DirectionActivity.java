/*
 * Shows the signed-in user's saved addresses in a one-column list and sends a tapped address to
 * one of two screens. When the activity is started with a "carts" extra (flag 1), a tap passes the
 * address id, the carts string and the pending product list to PendingActivity and closes this
 * screen. Otherwise a tap opens NewDirectionActivity filled in with that address for editing. The
 * list is fetched with a signature built from the stored key, both in onCreate and on each
 * onResume; the first response builds the recycler and later responses only notify the adapter.
 * The adapter receives this activity as its IAddressAdapter, and its deleteAddress callback opens
 * a confirmation dialog; a confirmed delete that succeeds fetches the list again.
 */
package com.example.alexa.ole.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.AddressAdapter;
import com.example.alexa.ole.adapter.IAddressAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.address.list.AddressDatum;
import com.example.alexa.ole.model.address.list.AddressL;
import com.example.alexa.ole.model.cart.ListC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectionActivity extends AppCompatActivity implements IAddressAdapter {
    private static final String TAG = "DirectionActivity";

    private RecyclerView miRecView;
    private AddressAdapter adaptador;
    /**
     * Pending products taken from bundlePending and forwarded unchanged as listProductsDir when an
     * address is picked; stays an empty list if no bundle came in.
     */
    private List<ListC> myCartList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so getAddressList clears and refills it in place
     * rather than replacing it; otherwise notifyDataSetChanged would not see new rows.
     */
    private List<AddressDatum> myListAddress = new ArrayList<>();

    private String carts;
    private String token;
    /**
     * Signing key, read only when a token exists; every request signature in this activity is
     * built from it.
     */
    private String key;
    private String adId;

    /**
     * 0 means a tap edits the address, 1 means the screen was opened to pick an address for
     * pending items.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction);

        // With no saved token, no request is made here or in onResume, and the list stays empty.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        if (token != null) {
            key = preferences.getString("key", null);
            // signature[1] is passed as the sign and signature[0] as the timestamp, in
            // getAddressList parameter order.
            String[] signature = BackendHelper.signCartList(key);
            getAddressList(signature[1], signature[0], token);
            // The carts check below runs after this line, so a carts extra still switches flag to
            // 1.
            flag = 0;
        }
        Intent intent = getIntent();
        if (intent.getStringExtra("carts") != null) {
            //La actividad fue llamada desde pendiente
            flag = 1;
            carts = intent.getStringExtra("carts");
            Bundle bundlePending = getIntent().getBundleExtra("bundlePending");
            if (bundlePending != null) {
                // An unchecked cast that relies on the sender having stored a List of ListC under
                // listProductsPending.
                myCartList = (List<ListC>) bundlePending.getSerializable("listProductsPending");
            }
        }

        Button btn = findViewById(R.id.btn_new_direction);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DirectionActivity.this, NewDirectionActivity.class);
                // Opens NewDirectionActivity without the updateAddress extra; onResume reloads the
                // list when the user comes back.
                startActivity(in);
            }
        });
        // myListAddress is filled asynchronously, so the recycler is normally built in
        // getAddressList's callback when the first response arrives.
        if (!myListAddress.isEmpty()) {
            construirRecycler();
        }
    }

    /**
     * Casts the backend code to int and shows the text that BackendCode.verifyCode returns for it
     * as a toast, unless that text is empty.
     */
    private void checkCodeBackend(long code) {
        int myCode = (int) code;
        if (!BackendCode.verifyCode(this, myCode).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, myCode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs once, from the first getAddressList response, because adaptador is null only until this
     * method assigns it.
     */
    private void construirRecycler() {
        miRecView = findViewById(R.id.recycler_direction);
        miRecView.setHasFixedSize(true);
        adaptador = new AddressAdapter(this, myListAddress, this);
        // A span count of 1 gives a single column.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 1);
        miRecView.setLayoutManager(manager);

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    // Because the adapter shares myListAddress, the row's adapter position indexes
                    // straight into that list.
                    int position = miRecView.getChildAdapterPosition(v);
                    adId = myListAddress.get(position).getAddressId();
                    Intent i = new Intent(DirectionActivity.this,
                            PendingActivity.class);

                    Bundle bundleDir = new Bundle();
                    bundleDir.putSerializable("listProductsDir", (Serializable) myCartList);
                    i.putExtra("bundleDir", bundleDir);

                    i.putExtra("adId", adId);
                    i.putExtra("cartsDir", carts);
                    startActivity(i);
                    // Closing this screen keeps it off the back stack once an address is chosen
                    // for the pending items.
                    finish();
                } else {

                    int position = miRecView.getChildAdapterPosition(v);
                    Log.i(TAG, JSONObject.toJSONString(myListAddress.get(position)));
                    String eName = myListAddress.get(position).getMan();
                    String eCity = myListAddress.get(position).getCityName();
                    String ePhone = myListAddress.get(position).getPhone();
                    // Same value as eCity; both are sent, under the keys cityName and eCity.
                    String cityName = myListAddress.get(position).getCityName();
                    // getCityId's value is cast to String; the cast throws ClassCastException if
                    // it holds another type.
                    String eCityId = (String) myListAddress.get(position).getCityId();
                    String eStreet = myListAddress.get(position).getAddress();
                    String eCp = myListAddress.get(position).getPostcode();
                    String eDefault = myListAddress.get(position).getDefaultFlag();
                    String eProvinceId = myListAddress.get(position).getProvinceId();
                    String eProvince = myListAddress.get(position).getProvinceName();
                    String eAddressId = myListAddress.get(position).getAddressId();
                    String eCountry = myListAddress.get(position).getCountryName();
                    String eCountryId = myListAddress.get(position).getCountryId();
                    String areaId = myListAddress.get(position).getAreaId();
                    boolean isDefault = false;
                    // Only the string "1" marks the default address; any other value gives false.
                    if (eDefault.equals("1")) {
                        isDefault = true;
                    }

                    Intent in = new Intent(DirectionActivity.this, NewDirectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("areaId", areaId);
                    bundle.putString("eName", eName);
                    bundle.putString("cityName", cityName);
                    bundle.putString("ePhone", ePhone);
                    bundle.putString("eCity", eCity);
                    bundle.putString("eCityId", eCityId);
                    bundle.putString("eStreet", eStreet);
                    bundle.putString("eCp", eCp);
                    bundle.putString("eCountry", eCountry);
                    bundle.putString("eCountryId", eCountryId);
                    bundle.putString("eProvinceId", eProvinceId);
                    bundle.putString("eProvince", eProvince);
                    bundle.putBoolean("eDefault", isDefault);
                    bundle.putString("eAddressId", eAddressId);
                    // All fields travel in one Bundle under updateAddress, which the new-address
                    // button in onCreate does not send.
                    in.putExtra("updateAddress", bundle);
                    startActivity(in);
                }

            }
        });
        miRecView.setAdapter(adaptador);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the two buttons close
     * it; the negative button does nothing else.
     */
    private void showDialogo(String message, String title, String addressId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.negative_btn_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A fresh signature is built for this address id when OK is pressed, then the
                // delete request is sent.
                String[] signature = BackendHelper.signDeleteAddress(addressId, key);
                deleteAddress(addressId, signature[1], signature[0], token);
            }
        });
        builder.show();
    }

    private void deleteAddress(String addressId, String sign, String timestamp, String token) {
        IDirectionClient client = ServiceGenerator.createService(IDirectionClient.class);
        client.deleteAddress(addressId, sign, timestamp, token).enqueue(new Callback<AddressL>() {
            @Override
            public void onResponse(Call<AddressL> call, Response<AddressL> response) {
                // Only successful HTTP responses are handled: SUCCESSS fetches the list again so
                // the deleted row disappears, fail shows the server message, and any other status
                // shows a generic error.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        String[] signature = BackendHelper.signCartList(key);
                        getAddressList(signature[1], signature[0], token);
                    } else if (response.body().getStatus().equals("fail")) {
                        Toast.makeText(DirectionActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DirectionActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressL> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the address list asynchronously and updates or builds the recycler on the main
     * thread in Retrofit's callback.
     */
    private void getAddressList(String sign, String timestamp, String token) {
        IDirectionClient client = ServiceGenerator.createService(IDirectionClient.class);
        client.getListAddress(sign, timestamp, token).enqueue(new Callback<AddressL>() {
            @Override
            public void onResponse(Call<AddressL> call, Response<AddressL> response) {
                if (response.body() != null) {
                    // Runs whenever a body exists, even when the status is not SUCCESSS, so
                    // backend codes can still be shown.
                    checkCodeBackend(response.body().getCode());
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        AddressL addressL = response.body();
                        if (addressL.getData() != null) {
                            // Null data empties the list, so after the last address is deleted the
                            // view shows no rows.
                            myListAddress.clear();
                            myListAddress.addAll(addressL.getData());
                        } else {
                            myListAddress.clear();
                        }
                    }
                    // Reached even when the status is not SUCCESSS; the list then stays as it was,
                    // but the recycler is still built or refreshed.
                    if (adaptador != null) {
                        adaptador.notifyDataSetChanged();
                    } else {
                        construirRecycler();
                    }
                } else {
                    Toast.makeText(DirectionActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddressL> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Reloads on every resume with a saved token, so addresses added or edited in
     * NewDirectionActivity show on return. On first start this comes on top of the request in
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (token != null) {
            String[] signature = BackendHelper.signCartList(key);

            getAddressList(signature[1], signature[0], token);
        }
    }

    /**
     * Called through IAddressAdapter; it only opens the confirmation dialog, and the four-argument
     * deleteAddress overload sends the request after OK.
     */
    @Override
    public void deleteAddress(String message, String title, String addressId) {
        showDialogo(message, title, addressId);
    }
}
