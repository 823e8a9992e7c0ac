/*
 * Lets the user rate an order with stars and a written comment, and sends both to the backend.
 * onCreate reads orderId and flag from the intent and the token and key from the login
 * preferences. It binds the header and rating bar through Butter Knife, and the text box and
 * button through findViewById. The button runs validateFields, which signs the comment with the
 * key and calls send. A success status sets result 100 carrying flag back to the caller, and the
 * screen closes when the request completes.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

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

public class OrderCommentActivity extends AppCompatActivity {

    ImageButton imgBtnBack;
    TextView tvTitle;
    RatingBar rattingbar;

    /**
     * Latest rating from the bar, sent as text. Left untouched it stays 0 and goes out as "0.0";
     * three and a half stars give "3.5".
     */
    private float starCount = 0;
    private EditText comment;
    private Button btnSend;
    /**
     * The initial empty strings are replaced by getStringExtra in onCreate, which yields null for
     * a missing extra.
     */
    private String key, token, orderId = "", flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        // Must follow setContentView so the views exist. It must also come before the rating
        // listener below, which uses the bound rattingbar.
        ButterKnife.bind(this);

        Intent it = getIntent();
        orderId = it.getStringExtra("orderId");
        flag = it.getStringExtra("flag");

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        // key is read only when a token exists. Otherwise both stay null and are still passed to
        // the signer and the request.
        if (token != null) {
            key = sharedPreferences.getString("key", null);
        }

        comment = (EditText) findViewById(R.id.editText2);
        btnSend = (Button) findViewById(R.id.button);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        rattingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                starCount=rating;
            }
        });
    }

    private void validateFields() {
        String msg = comment.getText().toString();
        // Only an exactly empty comment is refused; spaces alone pass.
        if (msg.equals("")){
            Toast.makeText(this, getString(R.string.blanck_fields), Toast.LENGTH_SHORT).show();
        } else {
            // Index 1 is passed as sign and index 0 as time.
            String[] signCommentOrder = BackendHelper.singOrderComment(msg, orderId,  String.valueOf(starCount),key);
            send(msg, signCommentOrder[1], signCommentOrder[0], token);
        }

    }

    private void checkCodeBackend(long code) {
        int newCode = (int) code;
        String msg = BackendCode.verifyCode(this, newCode);
        if (!msg.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, newCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void send(String msg, String sign, String time, String token) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        client.commentOrder(msg, orderId, String.valueOf(starCount), sign, time, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Feedback>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Feedback feedback) {
                        checkCodeBackend(feedback.getCode());
                        if (feedback.getStatus().equals("SUCCESSS")) {
                            // Result code 100 with the flag is set before finish runs in
                            // onComplete. A non-success status sets no result.
                            Intent result = new Intent();
                            result.putExtra("flag", flag);
                            setResult(100, result);
                            Toast.makeText(OrderCommentActivity.this, "Mensaje recibido, gracias por su valioso consejo, nos pondremos en contacto con usted lo antes posible", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(OrderCommentActivity.this, "Ocurrio un problema al enviar su comentario", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen stays open with the comment, so it can be sent again.
                        Toast.makeText(OrderCommentActivity.this, "Ocurrio un problema al enviar su comentario", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Closes after any response, whether or not its status was success.
                        finish();
                    }
                });

    }

    /**
     * Target of the Butter Knife click bindings. Only the back button closes the screen; title
     * clicks fall through.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_btn_back) {
            finish();
        }
    }


}
