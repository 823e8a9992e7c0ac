/*
 * Shows the backend's about text, rendered from HTML, in a single text view, and only when a login
 * token is stored. onCreate reads the token and key from the "login" preferences and derives a
 * time and sign from the key with BackendHelper.signCartList. buildList sends these with the token
 * through an RxJava call and handles the reply on the main thread. Each reply's code goes to
 * checkCodeBackend, which may show a toast. The text is replaced only when the status equals
 * "SUCCESSS", and request errors are ignored.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.about.About;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends AppCompatActivity  {
    private TextView tvabout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvabout = (TextView) findViewById(R.id.tv_about);

        SharedPreferences sharedPreferences
                = getSharedPreferences("login",
                Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", null);
        // With no token no request is made, so the view keeps whatever text the layout gives it.
        if (token != null){
            String keyUser = sharedPreferences.getString("key", null);
            // Index 0 of the result is passed on as the time and index 1 as the sign.
            String[] signs = BackendHelper.signCartList(keyUser);
            buildList(signs[1],signs[0],token);
        }
    }
    /**
     * Narrows the long code to int and shows verifyCode's string as a toast only when it is
     * non-empty; verifyCode is called twice for one code.
     */
    private void checkCodeBackend(long codigo){
        int code = (int) codigo;
        if (!BackendCode.verifyCode(this,code).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, code), Toast.LENGTH_SHORT).show();
        }
    }
    private void buildList(String sign,String time,String token) {
        IDirectionClient service = ServiceGeneratorRx.createService(IDirectionClient.class);
        // subscribeOn(io) keeps the network call off the main thread; observeOn(mainThread) is
        // required because onNext writes to tvabout.
        service.aboutRx(sign,time,token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<About>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(About about) {
                        // The code's message, if any, is shown whatever the status is.
                        checkCodeBackend(about.getCode());
                        if (about.getStatus().equals("SUCCESSS")){
                            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only
                            // from API 24 (N); older devices use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvabout.setText(Html.fromHtml(about.getData(),Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvabout.setText(Html.fromHtml(about.getData()));

                            }
                        }

                    }

                    // Failures produce no message and leave the text unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });



    }
}
