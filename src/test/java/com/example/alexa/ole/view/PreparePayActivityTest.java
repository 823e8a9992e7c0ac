/*
 * Opens PreparePayActivity with the bundle PendingActivity would send for an order created in
 * setUp, picks card payment and waits for the form data to enable pay. WebPayActivity's post is
 * captured by a shadow and replayed over HttpURLConnection so the fail URL can be read from the
 * gateway's reply. The test then checks that the WebViewClient keeps gateway pages in the WebView
 * but intercepts the fail URL to start MainActivity on index "3", leaving the order unpaid. After
 * the order is cancelled, pay must stay disabled.
 */
package com.example.alexa.ole.view;

import static com.example.alexa.ole.view.PendingActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 9: Redsys form data, the card box, the post to the gateway and the unpaid way back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreparePayActivityTest.PostingWebView.class)
public class PreparePayActivityTest {

    /** The host's WebView loads nothing: this one keeps what the app posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The last postUrl arguments; both stay null until the app posts.
         */
        String url;
        byte[] form;

        @Implementation
        protected void postUrl(String url, byte[] form) {
            this.url = url;
            this.form = form;
        }
    }

    private String token, address, orderId;

    @Before
    public void order() throws Exception {
        StandIn.url();
        // PendingActivityTest's static helpers read its token, so it is set here as well.
        token = PendingActivityTest.token = StandIn.logIn();
        address = PendingActivityTest.address("Rosa Pardo", "0");
        // The order is built from 20 units of SKU 1009 in the cart, sent to the new address.
        orderId = StandIn.post("api/order/create", "token", token, "addressId", address, "carts", PendingActivityTest
                .carts(PendingActivityTest.line("1009", 20))).getAsJsonObject("data").get("orderId").getAsString();
    }

    @After
    public void cancel() throws Exception {
        // Runs even when the test fails, so the order and address are always removed.
        StandIn.post("api/order/cancel", "token", token, "order_id", orderId);
        StandIn.post("api/address/delete", "token", token, "addressId", address);
    }

    @Test
    public void payGoesThroughTheGatewayAndBackUnpaidAndTheCardBoxNeedsTheFormData() throws Exception {
        PreparePayActivity pay = start(PreparePayActivity.class, fromPending());
        Button btn = pay.findViewById(R.id.btn_conf_pay);
        pay.findViewById(R.id.rb_credit_card).performClick();
        // The pay button turns on only once the form data has arrived.
        StandIn.waitUntil("the Redsys form data", btn::isEnabled);
        btn.performClick();
        WebPayActivity web = start(WebPayActivity.class, shadowOf(pay).getNextStartedActivity());
        WebView view = web.findViewById(R.id.web_pay);
        // Shadow.extract returns PostingWebView because the class-level @Config registers it.
        PostingWebView posted = Shadow.extract(view);
        assertEquals(StandIn.url() + "gateway/redsys", posted.url);

        // setDoOutput(true) followed by writing the body sends the recorded form as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(posted.url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(posted.form);
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        String fail = page.replaceAll("(?s).*url=([^\"]+)\".*", "$1");
        assertTrue(page, fail.endsWith("fail?order=" + orderId));
        // the gateway's own pages load in the page; its fail URL leaves it
        assertFalse(posted.getWebViewClient().shouldOverrideUrlLoading(view, request(posted.url)));
        assertTrue(posted.getWebViewClient().shouldOverrideUrlLoading(view, request(fail)));
        // The intercepted fail URL starts MainActivity, with its class name and "index" extra
        // checked together.
        Intent back = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " 3", back.getComponent().getClassName() + " " + back.getStringExtra("index"));
        // The fail path leaves the order at flag "1", as it was when created.
        assertEquals("1", StandIn.post("api/order/get", "token", token, "orderId", orderId)
                .getAsJsonObject("data").get("flag").getAsString());

        // the card box rule: without form data (the order is no longer payable) it keeps pay off
        StandIn.post("api/order/cancel", "token", token, "order_id", orderId);
        PreparePayActivity refused = start(PreparePayActivity.class, fromPending());
        Button off = refused.findViewById(R.id.btn_conf_pay);
        String told = refused.getString(R.string.code_305003);
        // Loading the form data for a cancelled order fails with the code_305003 message.
        StandIn.waitUntil("the refused form data", () -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(off.isEnabled());
        refused.findViewById(R.id.rb_credit_card).performClick();
        assertFalse(off.isEnabled());
        // Choosing card payment without form data shows this toast and leaves pay disabled.
        assertEquals("Hubo un error en su pedido", ShadowToast.getTextOfLatestToast());
    }

    private WebResourceRequest request(String url) {
        // The proxy answers every call with Uri.parse(url), which is what getUrl() returns to the
        // client.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (o, m, a) -> Uri.parse(url));
    }

    /** The intent PendingActivity builds once the order is created. */
    private Intent fromPending() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        b.putString("orderIdB", orderId);
        b.putString("usertokenB", token);
        // The key saved under "login" after StandIn.logIn; 0 is MODE_PRIVATE.
        b.putString("userkeyB", app.getSharedPreferences("login", 0).getString("key", null));
        // A fixed amount unrelated to the order's real total.
        b.putString("totalPayB", "12.00");
        return new Intent(app, PreparePayActivity.class).putExtra("bundle", b);
    }
}
