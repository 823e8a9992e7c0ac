/*
 * Collects a feedback title and body, signs them with the saved login credentials and posts them
 * to the backend through a reactive call. onCreate loads the token and key from the "login"
 * preferences into fields that later calls read. A button click runs validateFields, which hands
 * the signed values to send unless both fields are empty. send runs the request off the main
 * thread, reports the outcome with toasts on the main thread and closes the screen when the stream
 * completes.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.feedback.Feedback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommentActivity extends AppCompatActivity {

    private EditText title; // titulo de comentario
    private EditText comment; // cuerpo de comentario
    private Button btnSend;
    private String token;
    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);


        // obtenemos las credenciales guardadas
        SharedPreferences prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        // The key is read only when a token exists, so with no saved login both fields stay null
        // and are still passed on to signing and sending.
        token = prefs.getString("token", null);
        if (token != null) {
            key = prefs.getString("key", null);
        }

        title = findViewById(R.id.editText);
        comment = findViewById(R.id.editText2);
        btnSend = findViewById(R.id.button);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

    }


    /**
     * Metodo para validar los campos del comentario
     */
    private void validateFields() {
        String _title = title.getText().toString();
        String _comment = comment.getText().toString();

        // Sending is blocked only when both fields are empty; a title with an empty body, or a
        // body with no title, still goes through.
        if (_title.equals("") && _comment.equals("")) {
            Toast.makeText(this, getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
        } else {
            // crear firma
            String[] signArr = BackendHelper.signFeedback(_comment, _title, key);
            // Index 0 of the signing result is passed as the timestamp and index 1 as the
            // signature, matching send's parameter order.
            send(_comment, signArr[1], signArr[0], _title, token);
        }
    }


    /**
     * Metodo para comprobar el code del backend para ver errores posibles
     *
     * @param code
     */
    private void checkCodeBackend(long code) {
        int num = (int) code;
        // An empty message from verifyCode means the code needs no warning, so no toast is shown.
        String message = BackendCode.verifyCode(this, num);
        if (!message.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, num), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Metodo para enviar los datos sobre la valoracion y comentario al servidor
     *
     * @param comment
     * @param sign
     * @param timestamp
     * @param title
     * @param token
     */
    private void send(String comment, String sign, String timestamp, String title, String token) {


        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // toasts and finish below touch the UI safely.
        ServiceGeneratorRx.createService(IDirectionClient.class).feedbackRx(comment, sign, timestamp, title, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Feedback>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Feedback feedback) {
                        // The code check runs first and may show its own toast before the status
                        // toast below.
                        checkCodeBackend(feedback.getCode());


                        // The status must equal "SUCCESSS" exactly; any other value shows the
                        // failure toast.
                        if(feedback.getStatus().equals("SUCCESSS")) {
                            Toast.makeText(CommentActivity.this, "Mensaje recibido, gracias por su valioso consejo, nos pondremos en contacto con usted lo antes posible", Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(CommentActivity.this, "Ocurrio un problema al enviar su comentario", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The activity closes only on completion; onError does nothing, so after
                        // an error the screen stays open.
                        finish();
                    }
                });

    }


}
