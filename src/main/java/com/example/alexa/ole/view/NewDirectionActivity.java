/*
 * Lets the user create a delivery address, or edit one passed in through the intent, by picking
 * country, province and city from an area tree fetched from the backend. When a login token is
 * stored, onCreate starts getAreaList, whose result fills the country map. Choosing in showDialog
 * then builds the province map from that country's sons and the city map from the province's sons,
 * and each choice resets the levels below it. Saving goes through checkFields, which signs the
 * fields with the stored key and calls updateAddress or saveAddress. Both of those toast the
 * backend status and close the screen when the request stream completes.
 */
package com.example.alexa.ole.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.address.Address;
import com.example.alexa.ole.model.address.area.AreaAddress;
import com.example.alexa.ole.model.address.area.DatumArea;
import com.example.alexa.ole.model.address.area.SonArea;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles its own clicks: the three selector frames and the save button all route into onClick.
 */
public class NewDirectionActivity extends AppCompatActivity implements View.OnClickListener {

    private Switch swDefault;
    private EditText edtName, edtPhone, edtStreet, edtCiy, edtCP;
    private TextView edtProvince, edt_country, edt_city_select;
    private FrameLayout flProvince, frame_country, frame_city_select;
    /**
     * Form text plus the ids chosen in the dialogs. countryId, provinceId, cityName and the area
     * ids are what the requests carry, while the TextViews only show names. In edit mode they
     * start from the intent bundle.
     */
    private String name, phone, address, postalCode,
            provinceId, countryId, addessId,
            provinceName, countryName, cityName, cityId, token, key;
    /**
     * Name-to-id lookups for the dialogs. LinkedHashMap keeps the backend's order, so the dialog
     * lists items as received. A repeated name keeps its first position but takes the last id put.
     */
    private LinkedHashMap<String, String> mapCountry, mapProvince, mapCity;
    /**
     * Gate each selector frame in onClick. A flag turns true only once its map has been built, so
     * tapping a frame before that does nothing.
     */
    private boolean provinceReady = false, cityReady = false, countryReady = false;
    /**
     * Country nodes from the backend, then the son lists of the chosen country and province.
     * getCities walks areaProvince, so it relies on getProvinces having run first.
     */
    private List<DatumArea> areaCountry;
    private List<SonArea> areaProvince;
    private List<SonArea> areaCity;
    /**
     * Set once an edit bundle was read; checkFields uses it to choose between the update and
     * create requests.
     */
    private boolean isUpdate = false;
    private static final int TYPE_COUNTRY = 1, TYPE_PROVINCE = 2, TYPE_CITY = 3;
    /**
     * Id of the most specific area picked so far: the province's after a province pick, replaced
     * by the city's after a city pick. In edit mode it starts from the bundle.
     */
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_direction);
        mapCountry = new LinkedHashMap<>();
        mapProvince = new LinkedHashMap<>();
        mapCity = new LinkedHashMap<>();
        name = "";
        phone = "";
        address = "";
        postalCode = "";
        // Token and key come from the login preferences. Without a token the area list is never
        // fetched, so no selector ever opens.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if (token != null) {
            key = sharedPreferences.getString("key", null);
            // Runs before the views are looked up. The request is asynchronous, and its result
            // arrives on the main thread after onCreate returns.
            getAreaList();
        }
        Button btnSave = findViewById(R.id.btn_save_direction);
        btnSave.setOnClickListener(this);
        edt_country = findViewById(R.id.edt_country);
        edtName = findViewById(R.id.edt_receiver);
        edtPhone = findViewById(R.id.edt_phone);
        edtProvince = findViewById(R.id.edt_province);
        edtStreet = findViewById(R.id.edt_street);
        edtCP = findViewById(R.id.edt_postal_code);
        edt_city_select = findViewById(R.id.edt_city_select);
        flProvince = findViewById(R.id.frame_province);
        flProvince.setOnClickListener(this);
        frame_country = findViewById(R.id.frame_country);
        frame_city_select = findViewById(R.id.frame_city_select);
        frame_country.setOnClickListener(this);
        frame_city_select.setOnClickListener(this);
        swDefault = findViewById(R.id.switch_address);
        // Off for a new address; edit mode overwrites it from the bundle below.
        swDefault.setChecked(false);
        // Any extras put the screen in edit mode, which reads the nested "updateAddress" bundle.
        // Only ids and names are restored, not the maps, so provinceReady and cityReady stay false
        // and the province and city frames do nothing until a country is picked again.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras().getBundle("updateAddress");
            cityName = bundle.getString("cityName");
            String eName = bundle.getString("eName");
            String ePhone = bundle.getString("ePhone");
            String eCountry = bundle.getString("eCountry");
            String eCountryId = bundle.getString("eCountryId");
            areaId = bundle.getString("areaId");
            cityId = bundle.getString("eCity");
            address = bundle.getString("eStreet");
            String eCp = bundle.getString("eCp");
            String eProvince = bundle.getString("eProvince");
            String eProvinceId = bundle.getString("eProvinceId");
            boolean eDefault = bundle.getBoolean("eDefault");
            addessId = bundle.getString("eAddressId");
            edt_city_select.setText(cityName);
            edtName.setText(eName);
            edtPhone.setText(ePhone);
            edtStreet.setText(address);
            edtCP.setText(eCp);
            edt_country.setText(eCountry);
            edtProvince.setText(eProvince);
            swDefault.setChecked(eDefault);
            countryId = eCountryId;
            provinceId = eProvinceId;
            isUpdate = true;
        }
    }

    /**
     * Converts the backend's long code to int, asks BackendCode for a message and shows it only
     * when that message is not empty.
     */
    private void checkCodeBackend(long code) {
        int newCode = (int) code;
        String msg = BackendCode.verifyCode(this, newCode);
        if (!msg.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, newCode), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each selector opens only when its ready flag is set; the save button always goes on to
        // validation.
        switch (view.getId()) {
            case R.id.frame_country:
                if (countryReady) {
                    List<String> countries = new ArrayList<>(mapCountry.keySet());
                    showDialog(countries, TYPE_COUNTRY);
                }
                break;
            case R.id.frame_province:
                if (provinceReady) {
                    // Clears only the shown city text. cityName and cityId change only when a
                    // province is actually picked in the dialog.
                    edt_city_select.setText("");
                    List<String> province = new ArrayList<>(mapProvince.keySet());
                    showDialog(province, TYPE_PROVINCE);
                }
                break;
            case R.id.frame_city_select:
                if (cityReady) {
                    List<String> city = new ArrayList<>(mapCity.keySet());
                    showDialog(city, TYPE_CITY);
                }
                break;
            case R.id.btn_save_direction:
                checkFields();
                break;
        }
    }

    /**
     * Signs with the stored key and passes index 1 then index 0 of the result, the same order the
     * save calls use for sign and ts, plus the fixed argument "0". The request runs on the io
     * scheduler and delivers on the main thread, so onNext may touch fields and views.
     */
    private void getAreaList() {
        String[] signAreaList = BackendHelper.signCartList(key);
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        client.areaListRx(signAreaList[1], signAreaList[0], token, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaAddress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AreaAddress area) {
                        // The code is reported even when the status is not the success string.
                        // Only that status fills areaCountry and enables the country selector.
                        // onError is empty, so a failed request leaves countryReady false.
                        checkCodeBackend(area.getCode());
                        if (area.getStatus().equals("SUCCESSS")) {
                            areaCountry = area.getData();
                            getCountries();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Rebuilds the country map from scratch, mapping each name to its areaId, then marks it ready.
     * Example: nodes named A (id 1) and B (id 2) give a dialog listing A then B.
     */
    private void getCountries() {
        mapCountry = new LinkedHashMap<>();
        for (int i = 0; i < areaCountry.size(); i++) {
            String nameCountry = areaCountry.get(i).getName();
            String idCountry = areaCountry.get(i).getAreaId();
            mapCountry.put(nameCountry, idCountry);
        }
        countryReady = true;
    }

    /**
     * Finds the first country node whose areaId equals countryId and maps its sons by name. If no
     * node matches or it has no sons, the map stays empty, yet provinceReady still turns true, so
     * the dialog opens with no items.
     */
    private void getProvinces() {
        mapProvince = new LinkedHashMap<>();
        for (int i = 0; i < areaCountry.size(); i++) {
            if (areaCountry.get(i).getAreaId().equals(countryId)) {
                areaProvince = areaCountry.get(i).getSons();
                if (areaProvince != null) {
                    for (SonArea area : areaProvince) {
                        mapProvince.put(area.getName(), area.getAreaId());
                    }
                }
                break;
            }
        }
        provinceReady = true;
    }

    /**
     * Same walk one level down, over the chosen country's sons, matching provinceId. It reads
     * areaProvince, which getProvinces sets only when a country node matched.
     */
    private void getCities() {
        mapCity = new LinkedHashMap<>();
        for (int i = 0; i < areaProvince.size(); i++) {
            if (areaProvince.get(i).getAreaId().equals(provinceId)) {
                areaCity = areaProvince.get(i).getSons();
                if (areaCity != null) {
                    for (SonArea area : areaCity) {
                        mapCity.put(area.getName(), area.getAreaId());
                    }
                }
                break;
            }
        }
        cityReady = true;
    }

    /**
     * Shows the names as a tappable list. The tapped index gives back the name, and the name gives
     * the id through the matching map. The title is the same string for all three types.
     */
    private void showDialog(final List<String> list, int type) {
        final CharSequence[] items = list.toArray(new CharSequence[list.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_city);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String elemento = (String) items[item];
                switch (type) {
                    // A new country invalidates the old province and city, because their ids
                    // belong to another branch of the tree. Both are reset, with the city's name that
                    // the save check reads, then the province list is rebuilt.
                    case TYPE_COUNTRY:
                        edtProvince.setText("");
                        edt_city_select.setText("");
                        edt_country.setText(elemento);
                        countryId = mapCountry.get(elemento);
                        provinceId = "";
                        cityId = "";
                        cityName = "";
                        provinceReady = false;
                        cityReady = false;
                        getProvinces();
                        break;
                    // Picking a province resets the city and its name, so a city must be chosen
                    // again. areaId points at the province until then.
                    case TYPE_PROVINCE:
                        edt_city_select.setText("");
                        cityId = "";
                        cityName = "";
                        edtProvince.setText(elemento);
                        provinceId = mapProvince.get(elemento);
                        provinceName = elemento;
                        cityReady = false;
                        areaId = provinceId;
                        getCities();
                        break;
                    // The last level resets nothing. The city id becomes areaId, and setting
                    // cityName is what lets checkFields pass.
                    case TYPE_CITY:
                        cityName = elemento;
                        edt_city_select.setText(elemento);
                        cityId = mapCity.get(elemento);
                        areaId = cityId;
                        break;
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Reads the form into the fields, then either toasts the blank-fields message or signs and
     * sends. The switch maps to "1" when on and "0" when off.
     */
    private void checkFields() {
        String defaultValue;
        if (swDefault.isChecked()) {
            defaultValue = "1";
        } else {
            defaultValue = "0";
        }
        name = edtName.getText().toString();
        phone = edtPhone.getText().toString();
        address = edtStreet.getText().toString();
        postalCode = edtCP.getText().toString();
        // countryId and provinceId are only null-checked. After a new country pick provinceId is
        // "" and passes, but cityName was cleared too, so the cityName test is what forces a full
        // pick down to the city. Example: with a country and province picked but no city, cityName
        // is empty and the toast shows.
        if (name.equals("") || phone.equals("") ||
                provinceId == null || countryId == null ||
                address.equals("") || postalCode.equals("") ||
                TextUtils.isEmpty(cityName)
        ) {
            Toast.makeText(this, getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
        } else {
            if (isUpdate) {
                // The helper's array is consumed as index 1 for the sign parameter and index 0 for
                // ts.
                String[] signUpdateAddress = BackendHelper.signUpdateAddress(
                        countryId, address, addessId, cityName, defaultValue,
                        name, phone, postalCode, provinceId, key);
                updateAddress(
                        address, addessId, defaultValue,
                        name, phone, postalCode,
                        signUpdateAddress[1], signUpdateAddress[0], token
                );
            } else {
                // The create signature covers address, country, default flag, name, phone, postal
                // code and province, in this argument order. cityName and areaId are sent in the
                // request but are not among its inputs here.
                String[] signNewAddress = BackendHelper.signNewAddress(
                        address, countryId, defaultValue,
                        name, phone, postalCode,
                        provinceId, key);

                saveAddress(
                        address, defaultValue,
                        name, phone, postalCode,
                        signNewAddress[1], signNewAddress[0], token
                );
            }
        }
    }

    /**
     * Sends the edited address. The area fields countryId, provinceId, cityName and areaId are
     * read from the activity rather than passed in.
     */
    private void updateAddress(
            String address, String addessId, String defaultValue,
            String name, String phone, String postalCode,
            String sign, String ts, String token
    ) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        client.updateAddressRx(
                address, countryId, addessId,
                defaultValue, name, phone,
                postalCode, provinceId,
                cityName, areaId, sign, ts, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Address>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Address address) {
                        checkCodeBackend(address.getCode());
                        // Either status only shows a toast; neither branch closes the screen.
                        if (address.getStatus().equals("SUCCESSS")) {
                            Toast.makeText(NewDirectionActivity.this,
                                    "Dirección actualizada",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(NewDirectionActivity.this,
                                    "Error al actualizar información",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a stream that ended without error, so the screen closes
                        // after either toast. A failed request goes to the empty onError and
                        // leaves the form open.
                        finish();
                    }
                });
    }

    /**
     * Creates a new address with the same flow as updateAddress but without an address id. The
     * area fields again come from the activity state.
     */
    private void saveAddress(
            String address, String defaultValue,
            String name, String phone, String postalCode,
            String sign, String ts, String token) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        client.createAddressRx(
                address, countryId, defaultValue,
                name, phone, postalCode,
                provinceId, cityName, areaId,
                sign,
                ts, token
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Address>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Address address) {
                        checkCodeBackend(address.getCode());
                        if (address.getStatus().equals("SUCCESSS")) {
                            Toast.makeText(NewDirectionActivity.this,
                                    "Dirección guardada",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(NewDirectionActivity.this,
                                    "Error al guardar información",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Closes after the response whatever its status; an error skips this and
                        // keeps the form.
                        finish();
                    }
                });
    }
}
