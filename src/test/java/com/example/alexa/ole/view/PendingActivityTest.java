/*
 * Drives checkout from PendingActivity, starting it with the intent the cart's pay button builds,
 * then following the address picker (DirectionActivity), the coupon picker (CouponActivity) and
 * the pay button. Expected totals come from api/order/prepare for the same address, cart line and
 * coupon, so the screen is compared with the server's own sum. setUp creates a default address and
 * tearDown deletes it, and pay() cancels the order it checks. The static token and the helpers
 * start, address, line and carts are shared with PreparePayActivityTest.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.model.cart.ListC;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 8: checkout from the cart's pay button: default and chosen address, coupons, the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PendingActivityTest {

    /**
     * Static so the static helpers, and PreparePayActivityTest which assigns it, use the same
     * session.
     */
    static String token;
    private String home;

    @Before
    public void logIn() throws Exception {
        StandIn.url();
        token = StandIn.logIn();
        // "1" makes this new address the default one the screen should preselect.
        home = address("Eva Ruiz", "1");
    }

    @After
    public void removeAddress() throws Exception {
        StandIn.post("api/address/delete", "token", token, "addressId", home);
    }

    @Test
    public void cartAddressCouponCreatesTheOrder() throws Exception {
        JsonObject line = line("1009", 60);
        // A second, non-default address that the test picks by hand.
        String other = address("Pablo Gil", "0");
        PendingActivity pending = start(PendingActivity.class, fromCart(line));
        StandIn.waitUntil("the default address", () -> text(pending, R.id.txt_man).equals("Eva Ruiz"));
        pending.findViewById(R.id.frame_direction_pending).performClick();
        // Tapping the address frame starts DirectionActivity, which is built from that intent.
        DirectionActivity dir = start(DirectionActivity.class, shadowOf(pending).getNextStartedActivity());
        RecyclerView list = dir.findViewById(R.id.recycler_direction);
        StandIn.waitUntil("the addresses", () -> list.getChildCount() > 1);
        list.getChildAt(list.getChildCount() - 1).performClick(); // the newest, Pablo Gil's
        // Choosing an address starts a new PendingActivity instead of returning a result, so the
        // test continues on that instance.
        PendingActivity chosen = start(PendingActivity.class, shadowOf(dir).getNextStartedActivity());
        StandIn.waitUntil("the chosen address", () -> text(chosen, R.id.txt_man).equals("Pablo Gil"));

        chosen.findViewById(R.id.total_coupons).performClick();
        Intent ask = shadowOf(chosen).getNextStartedActivity();
        CouponActivity coupons = start(CouponActivity.class, ask);
        RecyclerView cl = coupons.findViewById(R.id.recycler_coupon);
        StandIn.waitUntil("the coupons", () -> cl.getChildCount() > 0);
        cl.getChildAt(0).performClick();
        // The coupon screen returns its choice as a result, which receiveResult hands back to the
        // checkout.
        Intent got = shadowOf(coupons).getResultIntent();
        shadowOf(chosen).receiveResult(ask, shadowOf(coupons).getResultCode(), got);
        String id = got.getStringExtra("couponId"), off = got.getStringExtra("total");
        // A percentage coupon reads as "-" + value + "%", e.g. "-10%"; any other reads as value +
        // "€", e.g. "5€".
        assertEquals("1".equals(got.getStringExtra("isPercentage")) ? "-" + off + "%" : off + "€",
                text(chosen, R.id.total_sum_coupons));
        String total = total(other, line, id);
        // The amount text must contain the prepared total between spaces and before "€", e.g. "
        // 12.50 €".
        StandIn.waitUntil("the total with the coupon", () -> text(chosen, R.id.txt_total_amount).contains(" " + total + " €"));

        JsonObject order = pay(chosen, total);
        assertEquals(id, order.get("couponUserId").getAsString());
        assertEquals("Pablo Gil", order.get("receiveMan").getAsString());
        // Done here because tearDown only removes the default address.
        StandIn.post("api/address/delete", "token", token, "addressId", other);
    }

    @Test
    public void withoutCouponThePlainPathPays() throws Exception {
        JsonObject line = line("1013", 10);
        PendingActivity pending = start(PendingActivity.class, fromCart(line));
        StandIn.waitUntil("the prepared order", () -> text(pending, R.id.txt_expressFee).length() > 0);
        JsonObject order = pay(pending, total(home, line, ""));
        // Without a coupon the order stores an empty couponUserId and a "0.00" rebate.
        assertEquals("", order.get("couponUserId").getAsString());
        assertEquals("0.00", order.get("totalRebate").getAsString());
    }

    /** Taps pay; checks the payment screen's extras and the order made; cancels it and returns it. */
    private static JsonObject pay(PendingActivity pending, String total) throws Exception {
        // Clearing earlier starts means the wait below sees only the pay button's start.
        shadowOf(pending).clearNextStartedActivities();
        pending.findViewById(R.id.btn_prepare_pay).performClick();
        // peek leaves the intent in place for getNextStartedActivity on the next line.
        StandIn.waitUntil("the payment screen", () -> shadowOf(pending).peekNextStartedActivity() != null);
        Bundle b = shadowOf(pending).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(total, b.getString("totalPayB"));
        JsonObject order = StandIn.post("api/order/get", "token", token, "orderId", b.getString("orderIdB"))
                .getAsJsonObject("data");
        // The new order must have flag "1" and the same total the screen passed on, e.g. "1
        // 12.50".
        assertEquals("1 " + total, order.get("flag").getAsString() + " " + order.get("totalAmount").getAsString());
        // Cancelling keeps these test orders from collecting in the account's lists.
        StandIn.post("api/order/cancel", "token", token, "order_id", b.getString("orderIdB"));
        return order;
    }

    private static String total(String address, JsonObject line, String coupon) throws Exception {
        return StandIn.post("api/order/prepare", "token", token, "addressId", address, "carts", carts(line),
                "couponUserId", coupon).getAsJsonObject("data").get("totalAmount").getAsString();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String address(String man, String isDefault) throws Exception {
        // Creates an address through the update endpoint and returns its new id; isDefault is "1"
        // or "0".
        return StandIn.post("api/address/update", "token", token, "man", man, "country_id", "1", "province_id", "10",
                "city_name", "Getafe", "default_flag", isDefault).getAsJsonObject("data").get("addressId").getAsString();
    }

    /** Adds num of the SKU to the demo cart; returns its line. */
    static JsonObject line(String sku, int num) throws Exception {
        StandIn.post("api/cart/add", "token", token, "skuId", sku, "num", "" + num);
        for (JsonElement e : StandIn.post("api/cart/list", "token", token).getAsJsonObject("data").getAsJsonArray("list")) {
            // Returns the first cart line with this SKU, whose cartId and price the other helpers
            // use.
            if (e.getAsJsonObject().get("skuId").getAsString().equals(sku)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(sku);
    }

    static String carts(JsonObject line) {
        return "[\"" + line.get("cartId").getAsString() + "\"]";
    }

    /** The intent the cart's pay button builds for this one checked line. */
    static Intent fromCart(JsonObject line) {
        // The line JSON is turned into a ListC with Gson so the bundle carries the same serialized
        // list the cart would. "totalAmount" is the line's unit price plus " €", not price times
        // quantity.
        ArrayList<ListC> lines = new ArrayList<>();
        lines.add(new Gson().fromJson(line, ListC.class));
        Bundle b = new Bundle();
        b.putSerializable("listProducts", lines);
        return new Intent(RuntimeEnvironment.getApplication(), PendingActivity.class).putExtra("bundle", b)
                .putExtra("cartsFrag", carts(line)).putExtra("totalAmount", line.get("price").getAsString() + " €");
    }
}
