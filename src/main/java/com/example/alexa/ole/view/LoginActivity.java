/*
 * Takes an email and password, checks them locally, and sends them to the login endpoint through
 * Retrofit. A click on the check button goes through verifyFields, which calls login only when
 * both fields are filled in and the email passes a simple format check. While the request is in
 * flight, login blocks touch input on the window, and both callback paths restore it. On a success
 * status the returned email, token and secret key go into the "login" preferences, and
 * MainActivity is opened. Any backend code in a response body is turned into a toast by
 * checkCodeBackend.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.emailLogin.login.LoginEmail;
import com.example.alexa.ole.util.AuthPreferences;
import com.example.alexa.ole.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private Button btnCheck , btn_forget, btn_register;
    private EditText edtEmail, edtPassword;
    private TextView link, tvLinkRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.img_btn_back).setOnClickListener(v -> finish());

        findViewById(R.id.btn_forget).setOnClickListener(v -> {
            Intent intentForget = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intentForget);
        });

        // The link and register text views get this activity as their listener too, but onClick
        // acts only on the check and register button ids.
        btnCheck = findViewById(R.id.btn_check_number);
        btn_register = findViewById(R.id.btn_register);
        btnCheck.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        link = findViewById(R.id.link);
        link.setOnClickListener(this);
        tvLinkRegister = findViewById(R.id.link_register);
        tvLinkRegister.setOnClickListener(this);

        edtEmail = findViewById(R.id.edt_login_email);
        edtPassword = findViewById(R.id.edt_login_password);
    }

    /**
     * Narrows the backend code to int and asks BackendCode.verifyCode for a message for it. An
     * empty string means there is nothing to show. Otherwise verifyCode is called a second time
     * with the same arguments, and its result is shown as a toast.
     */
    private void checkCodeBackend(long code) {
        // The cast keeps only the low 32 bits, so a code outside the int range arrives as a
        // different number.
        int myCode = (int) code;
        if (!BackendCode.verifyCode(this, myCode).equals(""))
            ToastUtil.showMessage(this, BackendCode.verifyCode(this , myCode));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
            if (id == R.id.btn_check_number) {
                verifyFields();
            } else if (id == R.id.btn_register) {
                Intent intent_registro = new Intent(this, RegisterActivity.class);
                startActivity(intent_registro);
            }

    }

    private void verifyFields() {
        String email = edtEmail.getText().toString(), password = edtPassword.getText().toString();

        if (!email.equals("") && !password.equals("")) {
            if (email.contains("@") && email.contains(".")) {
                login(email, password);
            } else {
                ToastUtil.showMessage(this, getString(R.string.email_invalid));
            }

        } else {
            ToastUtil.showMessage(this , getString(R.string.blanck_fields));
        }
    }


    private void login(String userEmail, String userPassword) {
        // Touches are blocked before the request is queued, so further taps cannot start a second
        // login until a callback arrives.
        setVisibleInterface(true);
        ServiceGenerator.createService(IDirectionClient.class)
                .emailLogin(userEmail, userPassword).enqueue(new Callback<LoginEmail>() {
            @Override
            public void onResponse(Call<LoginEmail> call, Response<LoginEmail> response) {
                // Error responses carry no body
                if (response.body() != null) {
                    checkCodeBackend(response.body().getCode());
                }
                // The status is read only for a successful HTTP response. It must equal the exact
                // string "SUCCESSS" to log in. "fail" shows the server's own message, and any
                // other status shows a fixed message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {

                        LoginEmail loginEmail = response.body();
                        String emailUser = loginEmail.getLoginData().getEmail();
                        String token = loginEmail.getLoginData().getToken();
                        String key = loginEmail.getLoginData().getSecretKey();

                        AuthPreferences.saveName(emailUser);

                        // MainActivity reads the token and key stored here under "login" to decide
                        // whether to sign and request the cart list.
                        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor ed = preferences.edit();
                        ed.putString("email", emailUser);
                        ed.putString("token", token);
                        ed.putString("key", key);
                        ed.apply();
                        Intent in = new Intent(LoginActivity.this, MainActivity.class);
                        // CLEAR_TOP means that if MainActivity is already in the task, the
                        // activities above it are cleared instead of stacking a new copy on top.
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                    } else if (response.body().getStatus().equals("fail")) {
                        ToastUtil.showMessage(LoginActivity.this ,response.body().getMsg() );
                    } else {
                        ToastUtil.showMessage(LoginActivity.this, "Problema al iniciar sesión");
                    }
                } else {
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));
                }
                // Reached after every response, success or error, so the window becomes touchable
                // again.
                setVisibleInterface(false);
            }

            @Override
            public void onFailure(Call<LoginEmail> call, Throwable t) {
                Log.w(TAG, "onFailure: ", t);
                // A network failure is only logged, and the user sees no message.
                setVisibleInterface(false);
            }
        });


    }

    /**
     * True sets FLAG_NOT_TOUCHABLE so the window ignores all touches, and false clears it. View
     * visibility is not changed.
     */
    private void setVisibleInterface(boolean visible) {
        if (visible)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
