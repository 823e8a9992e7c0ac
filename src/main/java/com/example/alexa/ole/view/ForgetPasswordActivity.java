/*
 * Resets a password by email in two steps. getCode asks the backend to mail a verification code;
 * verifyFields then checks that the email, code and new password are all filled in, and reset
 * sends them. The new password is sent twice, in both password parameters of resetPassword. A
 * reset that returns SUCCESSS shows a toast and closes the screen. The window's touch-blocking
 * flag is cleared after every reset response or failure.
 */
package com.example.alexa.ole.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.emailLogin.RegisterOle;
import com.example.alexa.ole.model.emailLogin.code.YzmCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {

    private EditText email;
    private EditText edtYzm;
    private EditText passwordR;

    private Button btn_Reg;
    private Button btn_getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // The back image closes the screen without sending anything.
        findViewById(R.id.img_btn_back).setOnClickListener(v -> finish());

        email = findViewById(R.id.edt_reg_email);
        btn_getCode = findViewById(R.id.btn_getCode);
        edtYzm = findViewById(R.id.edt_yzm);
        passwordR = findViewById(R.id.edt_reg_passwordR);

        btn_Reg = findViewById(R.id.btn_register);
        btn_Reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyFields();
            }
        });
        btn_getCode.setOnClickListener(v -> getCode());
    }

    private void verifyFields() {
        // Each field is trimmed, so input made only of spaces counts as blank.
        String eEmail = email.getText().toString().trim();
        String eCode = edtYzm.getText().toString().trim();
        String ePassword = passwordR.getText().toString().trim();

        //Checar que los campos no esten vacios
        if (eEmail.equals("") || eCode.equals("") || ePassword.equals("")) {
            Toast.makeText(ForgetPasswordActivity.this, getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
        } else {
            reset(eEmail, eCode, ePassword);
        }
    }

    private void getCode() {
        String eEmail = email.getText().toString().trim();
        // A blank email stops here, before any request is made.
        if (TextUtils.isEmpty(eEmail)) {
            Toast.makeText(this, getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        IDirectionClient client = ServiceGenerator.createService(IDirectionClient.class);
        client.getMailCode(eEmail).enqueue(new Callback<YzmCode>() {
            @Override
            public void onResponse(Call<YzmCode> call, Response<YzmCode> response) {
                if (response.isSuccessful() && response.body().getStatus().equals("SUCCESSS")) {
                    // After a SUCCESSS response the button stays disabled for the rest of this
                    // screen, because the re-enabling branch only runs in response to a click on
                    // it.
                    btn_getCode.setEnabled(false);
                    Toast.makeText(ForgetPasswordActivity.this, "Código de verificación enviado", Toast.LENGTH_LONG).show();
                } else {
                    btn_getCode.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<YzmCode> call, Throwable t) {
            }
        });
    }

    /**
     * Casts the code to int and shows the text that BackendCode.verifyCode returns for it, unless
     * that text is empty.
     */
    private void checkCodeBackend(long code) {
        int myCode = (int) code;
        if (!BackendCode.verifyCode(this, myCode).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, myCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void reset(String email, String code, String password) {
        IDirectionClient client = ServiceGenerator.createService(IDirectionClient.class);
        // The password goes in both password parameters, so the reset always receives matching
        // values.
        client.resetPassword(email, code, password, password).enqueue(new Callback<RegisterOle>() {
            @Override
            public void onResponse(Call<RegisterOle> call, Response<RegisterOle> response) {
                // Here the HTTP status code is checked, not a code from the response body.
                checkCodeBackend(response.code());
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        Toast.makeText(ForgetPasswordActivity.this, "Modificado con éxito", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (response.body().getStatus().equals("fail")) {
                        Toast.makeText(ForgetPasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "Ocurrio un problema", Toast.LENGTH_SHORT).show();
                    }
                }
                // Clears the touch-blocking flag after any response, whether or not it succeeded.
                setVisibleInterface(false);
            }

            @Override
            public void onFailure(Call<RegisterOle> call, Throwable t) {
                Log.w("RegisterActivity", "onFailure: ", t);
                setVisibleInterface(false);
            }
        });
    }

    /**
     * true sets FLAG_NOT_TOUCHABLE so the window ignores all touches; false clears it again.
     */
    private void setVisibleInterface(boolean isVisible) {
        if (isVisible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
