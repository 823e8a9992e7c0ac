/*
 * Opens a payment page by POSTing three signed form fields to a URL, all taken from the "urlWeb"
 * bundle extra, into a WebView with JavaScript enabled. The values are URL-encoded and joined as a
 * form body. A WebViewClient then watches the later navigations of the page. Without the bundle,
 * the WebView stays blank.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.alexa.ole.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPayActivity extends AppCompatActivity {

/**
 * Filled from the bundle keys "url", "mercha", "signature" and "version".
 */
private String urlRed,dsMerchantParameters,dsSignatureVersion,dsSignature;
private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);
        webview=(WebView)findViewById(R.id.web_pay);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSaveFormData(true);
        Bundle bundle=getIntent().getBundleExtra("urlWeb");
        if(bundle!=null){
            urlRed=bundle.getString("url");
            dsMerchantParameters=bundle.getString("mercha");
            dsSignature=bundle.getString("signature");
            dsSignatureVersion=bundle.getString("version");
            String postDataString=null;
            try {
                // Each value is encoded as UTF-8 so that characters such as +, / and = reach the
                // server intact; for example, "a+b=" becomes "a%2Bb%3D".
                postDataString = "Ds_MerchantParameters="+ URLEncoder.encode(dsMerchantParameters, "UTF-8")+
                        "&Ds_Signature="+URLEncoder.encode(dsSignature,  "UTF-8")+
                        "&Ds_SignatureVersion="+URLEncoder.encode(dsSignatureVersion,  "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // After URL encoding the body is plain ASCII, so getBytes yields the same bytes under
            // any default charset.
            webview.postUrl(urlRed,postDataString.getBytes());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    // This request-based override is only called on API 24 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                            request.getUrl().toString().contains("fail")) {
                        startActivity(new Intent(WebPayActivity.this,MainActivity.class)
                        .putExtra("index","3"));
                        // finish removes the payment page so that Back does not return to it.
                        finish();
                        return true;
                    }
                    // A URL containing "fail" leaves the page, reopening MainActivity with index
                    // "3"; the WebView follows any other navigation itself (bank checks, results).
                    return false;
                }
            });

        }

    }
}
