/*
 * Shows the signed-in user's QR code and lets them share its link or save a screenshot of it. On
 * create, the token and key in the "login" preferences are used to sign a request to the backend;
 * the reply arrives on the main thread. The reply's message code is shown as a toast, its URL is
 * stored for the share button, and its QR image is loaded into the view. The save button captures
 * the whole window to a JPEG in external storage. Saving only happens once write permission is
 * held; otherwise the button asks for permission or shows a snackbar that opens the app settings.
 */
package com.example.alexa.ole.view;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.qr.Codigo;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgProfile;
    private Button btnShare;
    private Button btnSave;
    private ImageView imgQr;
    /**
     * Written only in getQrInfo's onNext, so it stays null until the backend reply arrives.
     */
    private String shareLink;
    /**
     * Links the request in pedirPermisos to onRequestPermissionsResult; any other code reaching
     * that callback is treated as a denial.
     */
    private static final int PERMISSION_REQUEST_CODE = 12345;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Anchor view for the permissions snackbar.
     */
    private View mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mLayout=findViewById(R.id.const_layout);

        imgProfile = findViewById(R.id.img_profile_qr);
        imgQr = findViewById(R.id.img_qr);
        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        btnSave = findViewById(R.id.btn_save_qr);
        btnSave.setOnClickListener(this);

        // With no stored token no request is made, so the QR image stays empty and shareLink stays
        // null.
        SharedPreferences sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);
        String userToken = sharedPreferences.getString("token", null);
        if (userToken != null) {
            String key = sharedPreferences.getString("key", null);
            // Index 1 goes in as the sign and index 0 as the time; keep this order to
            // match the getQrInfo parameters.
            String[] signature = BackendHelper.signCartList(key);
            getQrInfo(signature[1], signature[0],userToken);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_qr:
                if (verificaPermisos())takeScreenShot();
                else pedirPermisos();
                break;
            case R.id.btn_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Before the reply arrives this is null.
                String textMessage = shareLink;
                String shareSub = "Link";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
                startActivity(Intent.createChooser(sendIntent, "Compartir con"));
                break;
        }
    }

    private void checkCodeBackend(long code) {
        // Narrowing keeps only the low 32 bits of the long, which is the type verifyCode takes.
        int codigo = (int) code;

        // An empty string from verifyCode means there is nothing to show, so a toast appears only
        // for a non-empty message.
        if (!BackendCode.verifyCode(ShareActivity.this, codigo).equals("")) {
            Toast.makeText(ShareActivity.this, BackendCode.verifyCode(ShareActivity.this, codigo), Toast.LENGTH_SHORT).show();
        }
    }

    private void getQrInfo(String sign, String time, String userToken) {
        IDirectionClient directionClient = ServiceGeneratorRx.createService(IDirectionClient.class);
        // The request runs on the io scheduler and callbacks run on the main thread, where the
        // Glide load and the field write touch the UI. Errors go to onError, which leaves the
        // screen unchanged.
        directionClient.reciveRxQr(sign, time, userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Codigo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Codigo codigo) {
                // The code is checked before the data is read; the URL and QR image are used
                // whatever the code was.
                checkCodeBackend(codigo.getCode());
                shareLink = codigo.getData().getUrl();
                // The launcher icon is shown as a placeholder until the QR image finishes loading.
                Glide.with(ShareActivity.this).load(codigo.getData().getQrcode()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(imgQr);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void takeScreenShot() {
        Date data = new Date();

        try {
            // The file sits at the external storage root and is named from Date.toString plus
            // ".jpg". Date.toString has one-second precision, so two saves within the same second
            // target the same path.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + data + ".jpg";


            View v = getWindow().getDecorView().getRootView();
            // The drawing cache must be on for getDrawingCache to return the rendered view.
            // createBitmap copies it so the image survives the cache being discarded on the next
            // line.
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            Toast.makeText(this, "todo correcto", Toast.LENGTH_SHORT).show();

        } catch (Throwable e) {
            Toast.makeText(this, "ocurrio un error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    private boolean verificaPermisos() {

        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }


        // Only write permission decides whether saving may proceed; CAMERA is requested but not
        // checked here.
        int resultPermises = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (resultPermises == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else return false;


    }

    private void pedirPermisos() {

        // After an earlier denial, the rationale flag is true: the snackbar is shown and no new
        // request is made. When the flag is false (first ask, or "don't ask again"), both
        // permissions are requested. In the "don't ask again" case the system answers with a
        // denial, which leads back to the snackbar.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            mostrarConfiguración();
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,CAMERA}, PERMISSION_REQUEST_CODE);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Success needs both results and a granted write permission at index 0; the camera
            // result is ignored. Example: write granted and camera denied still gives the success
            // toast. A cancelled request returns empty arrays, fails the length test and shows the
            // snackbar.
            if (permissions.length == 2 && WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Tienes permiso de escritura", Toast.LENGTH_SHORT).show();

            } else {
                mostrarConfiguración();
            }
        }
        else {
            mostrarConfiguración();
        }
    }


    private void mostrarConfiguración(){
        Snackbar.make(mLayout,"Permisos necesarios para esta funcionalidad",Snackbar.LENGTH_LONG)
                .setAction("Configuracion", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abrirConfiguracion();
                    }
                }).show();
    }

    private void abrirConfiguracion(){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's details page in system settings.
        intent.setData(Uri.parse("package:"+getPackageName()));
        startActivity(intent);
    }
}
