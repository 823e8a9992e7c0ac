/*
 * Confirms an email registration by sending the address from the "emailReg" extra, with the code
 * the user typed, to verifyEmail. When the status is "SUCCESSS", it stores the returned email,
 * token and secret key under the "login" preferences keys that the other screens read, then opens
 * MainActivity. A "fail" status shows the server's message; any other status shows a generic
 * error. The window ignores touches while the request is in flight, and both callbacks restore
 * touch.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.example.alexa.ole.model.emailLogin.code.VerifyCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckRegisterActivity extends AppCompatActivity {
    private static final String TAG = "CheckRegisterAct";
    private EditText email;
    private EditText code;
    private Button btnCheck;
    /**
     * Set once in onCreate from the "emailReg" extra; this is the address that verify sends.
     */
    private String emailUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_register);
        Intent myIntent = getIntent(); // gets the previously created intent
        emailUser = myIntent.getStringExtra("emailReg");

        email = (EditText) findViewById(R.id.edt_check_email);
        code = (EditText) findViewById(R.id.edt_check_code);
        btnCheck = (Button) findViewById(R.id.btn_check_code);

        // Every tap goes through verifyFields before any request is made.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyFields();
            }
        });
    }

    /**
     * 验证字段
     */
    private void verifyFields(){
        final String email = emailUser;
        final String codeV = code.getText().toString().trim();
        // The non-short-circuit | evaluates both checks. If either value is empty, only a toast is
        // shown; because the code is trimmed, a code made only of spaces counts as empty.
        if(email.equals("")|codeV.equals("")){
            Toast.makeText(this,getString(R.string.blanck_fields),Toast.LENGTH_SHORT).show();
        }else{
            verify(email,codeV);
        }
    }
    /**
     * Narrows the code to int and toasts verifyCode's text only when it is non-empty.
     */
    private void checkCodeBackend(long codigo){
        int code = (int) codigo;
        if (!BackendCode.verifyCode(this,code).equals("")){
            Toast.makeText(this,  BackendCode.verifyCode(this,code), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 与server交互，验证邮箱和验证码
     */
    private void verify(String email,String verificationCode){
        // Touch is blocked before enqueuing so that a second tap cannot start another request;
        // each callback clears the flag.
        setVisibleInterface(true);
        IDirectionClient service = ServiceGenerator.createService(IDirectionClient.class);
        Call<VerifyCode> call = service.verifyEmail(email,verificationCode);
        call.enqueue(new Callback<VerifyCode>() {
            @Override
            public void onResponse(Call<VerifyCode> call, Response<VerifyCode> response) {
                //Checks response error
                if (response.body() != null) {
                    // The code message is shown before the status is examined, even on success.
                    checkCodeBackend(response.body().getCode());
                }
                if(response.isSuccessful()){
                    final VerifyCode data = response.body();
                    if(data.getStatus().equals("SUCCESSS")){
                        String mail = data.getVerifyData().getEmail();
                        String token = data.getVerifyData().getToken();
                        String keyPro = data.getVerifyData().getSecretKey();

                        SharedPreferences sharedPreferences
                                = getSharedPreferences("login",
                                Context.MODE_PRIVATE);

                        SharedPreferences.Editor myEdit
                                = sharedPreferences.edit();
                        myEdit.putString("email", mail);
                        myEdit.putString("token", token);
                        myEdit.putString("key", keyPro);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so MainActivity can read the new token right away.
                        myEdit.apply();
                        // This screen is not finished, so pressing back from MainActivity returns
                        // here.
                        Intent intent = new Intent(CheckRegisterActivity.this,MainActivity.class);
                        startActivity(intent);
                    }else if(data.getStatus().equals("fail")){
                        Toast.makeText(CheckRegisterActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(CheckRegisterActivity.this, "Error: ", Toast.LENGTH_SHORT).show();
                    }
                }
                // Touch is restored on every response, including unsuccessful HTTP replies.
                setVisibleInterface(false);
            }

            @Override
            public void onFailure(Call<VerifyCode> call, Throwable t) {
                Log.e(TAG, "onFailure: ",t);
                // Network or parsing failures are only logged, with touch restored so the user can
                // retry.
                setVisibleInterface(false);
            }
        });
    }

    /**
     * 设置可点击与不可点击状态
     */
    private void setVisibleInterface(boolean isVisible){
        // Passing true blocks all touches on the window with FLAG_NOT_TOUCHABLE; false clears the
        // flag.
        if (isVisible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
