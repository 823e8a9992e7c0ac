/*
 * Collects an email and two password entries, and shows a toast instead of calling the server when
 * any trimmed field is empty. Otherwise it sends all three values to the backend's email
 * registration call through a Retrofit client. The asynchronous callback first shows any message
 * that BackendCode maps to the HTTP status. On a successful response it then branches on the
 * body's status string: it opens the registration-check screen with the email, or shows the
 * server's message or a generic toast. Both callback paths end by making the window accept touches
 * again.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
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
import com.example.alexa.ole.model.emailLogin.RegisterOle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity{

    private EditText email;
    private EditText password, passwordR;
    private Button btn_Reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The back image button only finishes this activity, returning to whatever screen launched
        // it.
        this.findViewById(R.id.img_btn_back).setOnClickListener(view -> finish());

        email = (EditText) findViewById(R.id.edt_reg_email);
        password = (EditText) findViewById(R.id.edt_reg_password);
        passwordR = (EditText) findViewById(R.id.edt_reg_passwordR);

        btn_Reg = (Button) findViewById(R.id.btn_register);

        btn_Reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyFields();
            }
        });
    }

    /**
     * Trimming makes a field holding only spaces count as blank; the two password values are not
     * compared here but sent as-is to the server.
     */
    private void verifyFields(){

        String emailStr = email.getText().toString().trim();
        String passwordStr = password.getText().toString().trim();
        String passwordRStr = passwordR.getText().toString().trim();

        if( emailStr.equals("") || passwordStr.equals("") || passwordRStr.equals("") ) {
            Toast.makeText(RegisterActivity.this, this.getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
        }else {
            //LLAMAR AL API
            register(emailStr, passwordStr, passwordRStr);
        }
    }

    /**
     * The long status code is narrowed to int for BackendCode; an empty string means no message,
     * so the toast appears only for codes it maps to text.
     */
    private void checkCodeBackend(long resp)
    {
        int codeOK = (int) resp;
        String msnError = BackendCode.verifyCode(this, codeOK);
        if( !msnError.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, codeOK), Toast.LENGTH_SHORT).show();
        }
    }

    private void register(String emailReg, String passwordReg, String passwordRReg){

        IDirectionClient client = ServiceGenerator.createService(IDirectionClient.class);
        Call<RegisterOle> call = client.registerEmail(emailReg, passwordReg, passwordRReg); //Se configura el metodo a llamar

        call.enqueue(new Callback<RegisterOle>() { //Se le indica la clase encargada de manejar la respuesta.

            @Override
            public void onResponse(Call<RegisterOle> call, Response<RegisterOle> response) {

                // This runs before the isSuccessful check, so a non-2xx response still surfaces
                // its mapped message even though none of the branches below run for it.
                checkCodeBackend(response.code());

                if (response.isSuccessful())
                {
                    // The status is matched exactly and case-sensitively: for example "fail" shows
                    // the server's msg, and any other value falls to the generic toast.
                    if(response.body().getStatus().equals("SUCCESSS")) //Llama a CheckRegisterActivity.
                    {
                        Intent intent = new Intent(RegisterActivity.this, CheckRegisterActivity.class);
                        // The registered email travels under the key "emailReg", and finish
                        // removes this form so Back does not return to it after a successful
                        // registration.
                        intent.putExtra("emailReg", emailReg );
                        startActivity(intent);
                        finish();
                    }
                    else if (response.body().getStatus().equals("fail"))
                    {
                        Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(RegisterActivity.this, "Ocurrio un problema", Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs after every HTTP response, successful or not, clearing the not-touchable
                // flag that setVisibleInterface(true) would set.
                setVisibleInterface(false);

            }

            @Override
            public void onFailure(Call<RegisterOle> call, Throwable t) {
                // A network or parsing failure is only logged, so the user gets no toast in this
                // case.
                Log.w("RegisterActivity", "onFailure: ", t);
                setVisibleInterface(false);
            }

        });
    }



    /**
     * true sets FLAG_NOT_TOUCHABLE on the window so it ignores touch input; false clears that
     * flag.
     */
    private void setVisibleInterface(boolean boolVisible){
        if(boolVisible)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,

                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

}
