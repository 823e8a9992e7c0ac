/*
 * Shows and edits the signed-in user's profile. onCreate wires the four rows and reads the token
 * and key from the "login" preferences. Only when a token is present does it restore a saved photo
 * path and fetch the user with a signed request. Tapping a row opens a photo picker after a
 * permission check, a text dialog for name or age, or a two-item gender list. Each choice updates
 * its label at once and then sends a signed update. Requests run on an IO thread and their results
 * arrive on the main thread. The key and token fields are set only in onCreate and are read by
 * every dialog callback.
 */
package com.example.alexa.ole.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.user.User;
import com.example.alexa.ole.util.AuthPreferences;
import com.google.android.material.snackbar.Snackbar;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The four profile rows use this activity as their click listener, while ButterKnife binds the
 * back button and the title.
 */
public class MyDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are not private because the generated binder assigns them directly.
     */
    @BindView(R.id.img_btn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private View mLayout;
    private SharedPreferences prefs;
    private FrameLayout flIcon, flName, flGenre, flAge;
    private ImageView icon;
    private TextView name, genre, age;
    private AlertView photoPickerDialog;

    /**
     * Both are read from the "login" preferences in onCreate and are null when missing. They are
     * passed to every signing call and request.
     */
    private String key, token;

    private static final String TAG = "MyDataActivity";

    private String fotoPathTemp = "";
    final int COD_SELECCIONA = 10;
    final int COD_FOTO = 20;
    private static final int PHOTO_FROM_GALLERY = 1;

    private static final int MEMORIA_SD = 1;
    private static final int MEMORIA_INTERNA = 2;

    /**
     * The same code must be matched in onRequestPermissionsResult for the grant toasts to appear.
     */
    private static final int PERMISSION_REQUEST_CODE = 12345;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // Binding must follow setContentView so the bound views already exist in the hierarchy.
        ButterKnife.bind(this);

        // This view anchors the permission Snackbar shown by mostrarConfiguración.
        mLayout = findViewById(R.id.constraint_mydata);

        flIcon = findViewById(R.id.fl_icon);
        flIcon.setOnClickListener(this);

        flName = findViewById(R.id.fl_name);
        flName.setOnClickListener(this);

        flGenre = findViewById(R.id.fl_genre);
        flGenre.setOnClickListener(this);

        flAge = findViewById(R.id.fl_age);
        flAge.setOnClickListener(this);

        icon = findViewById(R.id.img_icon_profile_mydata);
        name = findViewById(R.id.txt_name_mydata);
        genre = findViewById(R.id.txt_genre_mydata);
        age = findViewById(R.id.txt_age_mydata);

        SharedPreferences settings = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = settings.getString("token", null);

        // Without a token no request is made, and the labels keep their layout defaults.
        if (token != null) {

            // This is the photo path stored by onActivityResult, so a previously picked image
            // reappears on the next launch.
            String path = AuthPreferences.getPath();

            if(!TextUtils.isEmpty(path)){
                Uri uri = Uri.parse(path);
                icon.setImageURI(uri);
            }

            key = settings.getString("key", null);
            // The signing helper returns the timestamp at index 0 and the signature at index 1,
            // which is why the indices are swapped when passed to getInfo(sign, timeStamp, token).
            // Every update call follows the same order.
            String[] signCart = BackendHelper.signCartList(key);
            getInfo(signCart[1], signCart[0], token);
        }
    }

    /**
     * Narrows the backend code to int and shows a toast only when BackendCode returns non-empty
     * text for it. Every request handler calls this before reading its own result.
     */
    private void checkCodeBackend(long codeBackend) {

        int code = (int) codeBackend;
        String message = BackendCode.verifyCode(MyDataActivity.this, code);
        if (!message.equals("")) {
            // The message is looked up a second time here instead of reusing the value already
            // held in message.
            Toast.makeText(MyDataActivity.this, BackendCode.verifyCode(MyDataActivity.this, code), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 21 must equal the value checked in onActivityResult, or the picked image is
     * ignored.
     */
    private void showPicker(){
        PictureSelector.create(MyDataActivity.this, 21).selectPicture(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fl_icon:
                // The picker opens only when all three permissions are already granted. Otherwise
                // the permission flow runs, and the user must tap the row again.
                if (verificaPermisos()) {
                    showPicker();
                } else {
                    pedirPermisos();
                }
                break;
            case R.id.fl_name:
                showCustomDialog("name");
                break;
            case R.id.fl_genre:
                // Order matters: showlistDialog maps index 0 to gender code "1" and index 1 to
                // "2". getInfo reads "1" back as man and any other value as woman.
                String genero[] = {getString(R.string.man), getString(R.string.woman)};
                showlistDialog(genero);
                break;
            case R.id.fl_age:
                showCustomDialog("age");
                break;
        }
    }

    /**
     * Fills the name, gender and age labels from the fetched user. Each label is changed only when
     * its field is non-null, so missing fields keep the current text.
     */
    private void getInfo(String sign, String timeStamp, String token) {

        Observable<User> observable = ServiceGeneratorRx.createService(IDirectionClient.class).getUserRx(sign, token, timeStamp);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User user) {

                        // Any backend code message is shown first, then the data is applied
                        // regardless of that code.
                        checkCodeBackend(user.getCode());

                        String sexo = user.getData().getGender();
                        if (sexo != null) {
                            if (sexo.equals("1")) {
                                genre.setText(R.string.man);
                            } else {
                                genre.setText(R.string.woman);
                            }
                        }

                        String edad = user.getData().getAge();
                        if (edad != null)
                            age.setText(edad);

                        String nombre = user.getData().getName();
                        if (nombre != null)
                            name.setText(nombre);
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
     * Sends the new name. The success toast appears only when the status equals the literal
     * compared below, and checkCodeBackend may add its own toast first.
     */
    private void updateInfoName(String nombre, String sign, String timeStamp, String token) {

        Observable<User> observable = ServiceGeneratorRx.createService(IDirectionClient.class).updateUserNameRx(nombre, sign, timeStamp, token);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User user) {

                        checkCodeBackend(user.getCode());

                        String estado = user.getStatus();
                        if (estado.equals("SUCCESSS")) {
                            Toast.makeText(MyDataActivity.this, "actualizado con exito", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The label already shows the new value, so a failed update is told.
                        Toast.makeText(MyDataActivity.this, "Error al actualizar información", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Same flow as updateInfoName, but for the age value entered in the age dialog.
     */
    private void updateInfoAge(String edad, String sign, String timeStamp, String token) {

        Observable<User> observable = ServiceGeneratorRx.createService(IDirectionClient.class).updateUserAgeRx(edad, sign, timeStamp, token);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User user) {
                        checkCodeBackend(user.getCode());

                        String estado = user.getStatus();
                        if (estado.equals("SUCCESSS")) {
                            Toast.makeText(MyDataActivity.this, "actualizado con exito", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The label already shows the new value, so a failed update is told.
                        Toast.makeText(MyDataActivity.this, "Error al actualizar información", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Same flow as updateInfoName, but for the gender code chosen in showlistDialog.
     */
    private void updateInfo(String sexo, String sign, String timeStamp, String token) {

        Observable<User> observable = ServiceGeneratorRx.createService(IDirectionClient.class).updateUserRx(sexo, sign, timeStamp, token);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User user) {
                        checkCodeBackend(user.getCode());

                        String estado = user.getStatus();
                        if (estado.equals("SUCCESSS")) {
                            Toast.makeText(MyDataActivity.this, "actualizado con exito", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The label already shows the new value, so a failed update is told.
                        Toast.makeText(MyDataActivity.this, "Error al actualizar información", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * Handles the picker result for request code 21. The chosen path is saved through
     * AuthPreferences so onCreate can restore it. Glide then loads the image into the icon,
     * showing user_btn until it is ready.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // When data is null, nothing is saved or shown, and the previous icon stays.
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                String path = pictureBean.getPath();
                AuthPreferences.savePath(path);
                Glide.with(this).load(path).apply(new RequestOptions().placeholder(R.drawable.user_btn)).into(icon);
            }
        }
    }

    /**
     * Loads the given path into the icon and stores it under "userAvatar" in the same "login"
     * preferences that hold the token and key.
     */
    private void displayImage(String avatarPath) {

        Glide.with(this)
                .load(avatarPath)
                .into(icon);

        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = prefs.edit();
        editorP.putString("userAvatar", avatarPath);
        editorP.apply();

    }

    /**
     * Shows the given items as a list. Picking one sets the gender label to that item's text, then
     * sends code "1" for index 0 and "2" for any other index.
     */
    private void showlistDialog(final String item[]) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.genre_list))
                .setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        genre.setText(item[which]);
                        String sexo;
                        if (which == 0)
                            sexo = "1";
                        else
                            sexo = "2";

                        // The gender code, not the visible text, is signed and sent, so the labels
                        // can differ by language while the backend value stays fixed.
                        String[] signature = BackendHelper.signGenre(sexo, key);
                        updateInfo(sexo, signature[1], signature[0], token);
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Any type other than "name" falls into the age branch. Both dialogs cannot be dismissed by
     * tapping outside, so only OK or the negative button closes them.
     */
    private void showCustomDialog(String type) {

        LayoutInflater inflater = getLayoutInflater();

        if (type.equals("name")) {
            View dialogLayout = inflater.inflate(R.layout.dialog_name, null);

            final EditText edtName = dialogLayout.findViewById(R.id.edtName);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.title_dialog_name))
                    .setMessage(getString(R.string.message_dialog_name))
                    .setCancelable(false)
                    .setView(dialogLayout)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Input is trimmed, and the label is updated before the request is
                            // sent. An empty entry is shown and sent as it is.
                            String nombre = edtName.getText().toString().trim();
                            name.setText(nombre);
                            String[] signature = BackendHelper.signName(nombre, key);
                            updateInfoName(nombre, signature[1], signature[0], token);
                        }
                    });
            builder.setNegativeButton(getString(R.string.negative_btn_dialog), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_negative_dialog), Toast.LENGTH_SHORT).show();
                }
            });

            builder.show();
        } else {
            View dialogLayout = inflater.inflate(R.layout.dialog_age, null);

            final EditText edtAge = dialogLayout.findViewById(R.id.edtAge);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.title_dialog_age))
                    .setMessage(getString(R.string.message_dialog_age))
                    .setCancelable(false)
                    .setView(dialogLayout)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The age is kept as trimmed text, and no numeric check is applied
                            // before it is signed and sent.
                            String edad = edtAge.getText().toString().trim();
                            age.setText(edad);

                            String[] signature = BackendHelper.signAge(edad, key);
                            updateInfoAge(edad, signature[1], signature[0], token);
                        }
                    });
            builder.setNegativeButton(getString(R.string.negative_btn_dialog), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_negative_dialog), Toast.LENGTH_SHORT).show();
                }
            });

            builder.show();
        }
    }

    //verifica permisos SDK
    private boolean verificaPermisos() {
        // Below Android M permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; //no es version marshmallow o mayor
        }
        // True only when write storage, camera and read storage are all granted. If any one is
        // missing, the permission request runs.
        if (
                (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                (ContextCompat.checkSelfPermission(this, READ) == PackageManager.PERMISSION_GRANTED)))
            return true;
        else
            return false;
    }

    /**
     * Shows the settings Snackbar once for each permission the system says needs a rationale, so
     * up to three times. The request for all three permissions is sent only when neither write
     * storage nor camera needs a rationale.
     */
    private void pedirPermisos() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            mostrarConfiguración();
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)) {
            mostrarConfiguración();
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ)) {
            mostrarConfiguración();
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * For this activity's request code, shows a toast for a granted write permission and, only
     * inside that case, another for a granted camera permission. Any other request code shows the
     * settings Snackbar instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length == 3 && permissions[0] == WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Tienes permiso de escritura", Toast.LENGTH_SHORT).show();
                if (permissions.length == 3 && permissions[1] == CAMERA && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Tienes permiso de cámara", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            mostrarConfiguración();
        }
    }

    private void mostrarConfiguración() {
        // The Snackbar's action opens the system settings for this app, where the user can grant
        // the permissions by hand.
        Snackbar.make(mLayout, "Permisos necesarios para esta funcionalidad", Snackbar.LENGTH_LONG).setAction("Configuracion", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirConfiguracion();
            }
        }).show();
    }

    private void abrirConfiguracion() {
        // The "package:" URI points the settings screen at this app's own details page.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }

    /**
     * Both bound views route here, but only the back button closes the screen. A title tap falls
     * to the default branch and does nothing.
     */
    @OnClick({R.id.img_btn_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
