/*
 * Shows one help article. It reads the article id from the "text" extra, requests the article
 * through RxJava on an io thread, and renders its HTML content into a TextView on the main thread.
 * The request is made only when the extra holds an id.
 */
package com.example.alexa.ole.view;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.help.detail.HelpDetail;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HelpDetailActivity extends AppCompatActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        textView = findViewById(R.id.text_detail_help);

        Bundle extras = getIntent().getExtras();
        // The key text holds the article id that HelpActivity put there.
        String articleId = extras.getString("text");

        if (articleId != null) {
            getTextFromBackend(articleId);
        }
    }

    /**
     * Shows the text that BackendCode.verifyCode returns for the response code, unless that text
     * is empty.
     */
    private void checkCodeBackend(long code) {
        int myCode = (int) code;
        if (!BackendCode.verifyCode(this, myCode).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, myCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void getTextFromBackend(String articleId) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        Observable<HelpDetail> objectObservable = client.helpDetailRx(articleId);
        // The request runs on an io thread, and onNext runs on the main thread so it can set the
        // TextView.
        objectObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HelpDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HelpDetail helpDetail) {
                        checkCodeBackend(helpDetail.getCode());
                        // From API 24, the two-argument Html.fromHtml with compact mode is used;
                        // older versions only have the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textView.setText(Html.fromHtml(helpDetail.getData().getContent(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            textView.setText(Html.fromHtml(helpDetail.getData().getContent()));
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
}
