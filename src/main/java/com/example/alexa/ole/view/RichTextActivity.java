/*
 * Shows a help article identified by the launching intent's "id" extra. The article is fetched
 * through an RxJava-backed Retrofit service, with the request subscribed on the io scheduler and
 * results delivered on the main thread. Its content field is parsed as HTML and rendered as styled
 * text in a TextView.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.help.detail.HelpDetail;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RichTextActivity extends AppCompatActivity {


    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Intent intent = getIntent();
        textView = (TextView) findViewById(R.id.text_detail_help);
        // getStringExtra returns null when the extra is absent, and that value is passed to the
        // request unchanged.
        if( intent != null) { getTextFromBackend(intent.getStringExtra("id")); }
    }

    private void getTextFromBackend(String articleId){

            // subscribeOn moves the network call off the main thread, while observeOn brings
            // onNext back to it, which the TextView update requires.
            ServiceGeneratorRx.createService(IDirectionClient.class).helpDetailRx(articleId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HelpDetail>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HelpDetail helpDetail) {

                    // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the
                    // single-argument fromHtml overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.setText(Html.fromHtml(helpDetail.getData().getContent(),Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        textView.setText(Html.fromHtml(helpDetail.getData().getContent()));
                    }

                }

                // On error the text view keeps whatever text the layout gave it, since nothing is
                // set here.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

}
