/*
 * Exercises OrderListActivity's ViewPager tabs and compares each tab's RecyclerView with what
 * orders() fetches for the same flag. It covers confirming receipt, commenting through
 * OrderCommentActivity, opening DetailPayActivity, paying, cancelling, deleting and recreating the
 * activity. Card positions are always looked up again by order id through indexOf, because the
 * server's list order decides adapter positions. The package-visible helpers (tab, card, count,
 * text, accept, orders, indexOf, newOrder) are also used by PendingPayActivityTest through a
 * static import.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 10: the order lists by tab, their per-state actions, the comment and the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void confirmReceiptReloadsTheTabAndACommentMarksTheOrderCommented() throws Exception {
        String token = StandIn.logIn();
        // The first order of flag "3" is the subject, and its id follows it as it moves between
        // lists.
        String sent = id(orders(token, "3").get(0));
        // The "index" extra opens the list on tab 3 directly.
        OrderListActivity list = open(3);
        RecyclerView tab3 = tab(list, 3);
        card(tab3, indexOf(orders(token, "3"), sent)).findViewById(R.id.btn_confirm).performClick();
        // The confirm tap opens a dialog, and the change happens only after its positive button is
        // pressed.
        accept();
        // Both conditions must hold: the order now appears under flag "4", and tab 3 shows exactly
        // as many cards as the refreshed flag "3" list, e.g. 1 where it showed 2.
        StandIn.waitUntil("the sent tab reloaded", () -> indexOf(orders(token, "4"), sent) >= 0
                && count(tab3) == orders(token, "3").size());

        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(0);
        // all() waits until tab 0's card count equals the full list.
        RecyclerView all = all(list, token);
        card(all, indexOf(orders(token, ""), sent)).findViewById(R.id.btn_comment).performClick();
        // The comment button starts an activity for result; the intent is kept so the result can
        // be routed back to the list later.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, asked).setup().get();
        comment.findViewById(R.id.button).performClick();
        // Submitting with no rating or text must only show the blank-fields toast.
        assertEquals(comment.getString(R.string.blanck_fields), ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rattingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.editText2)).setText("Todo bien");
        comment.findViewById(R.id.button).performClick();
        // The comment screen finishes once the server accepts the comment.
        StandIn.waitUntil("the comment sent", comment::isFinishing);
        JsonObject got = order(sent, token);
        // One assertion checks flag, star and text together; the star comes back as "4.0" for a
        // rating of 4.
        assertEquals("5|4.0|Todo bien", s(got, "flag") + "|" + s(got, "star") + "|" + s(got, "comment"));

        // Robolectric does not deliver the result by itself; receiveResult hands it to the list,
        // which triggers the reload waited for below.
        shadowOf(list).receiveResult(asked, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        int n = orders(token, "").size();
        // n is fetched once before the wait, so the card count must reach that exact total and the
        // card must show the has_comment label.
        StandIn.waitUntil("the all tab reloaded", () -> count(all) == n && list.getString(R.string.has_comment)
                .equals(text(card(all, indexOf(orders(token, ""), sent)), R.id.tv_flag)));
    }

    @Test
    public void eachCardOffersItsStatesButtonsAndOpensItsDetail() throws Exception {
        String token = StandIn.logIn();
        // The new order is unpaid, so the all tab has at least one flag "1" card with cancel and
        // pay buttons.
        String id = newOrder(token);
        OrderListActivity list = open(0);
        RecyclerView all = all(list, token);
        checkButtons(all, token);
        // Tapping the card body starts the detail; detail() pops that intent and checks its
        // orderId.
        card(all, indexOf(orders(token, ""), id)).performClick();
        View v = detail(list, id).getWindow().getDecorView();
        JsonObject o = order(id, token);
        // One joined assertion covers the amounts (each followed by "€"), the serial after "Nº
        // pedido: ", the unpaid status text, the recipient, city and address separated by a space,
        // and the goods count against the adapter's item count.
        assertEquals(s(o, "totalAmount") + "€|" + s(o, "expressFee") + "€|" + s(o, "totalRebate") + "€|Nº pedido: "
                + s(o, "sn") + "|" + s(o, "createTime") + "|Pendiente de pago|" + s(o, "receiveMan") + "|"
                + s(o, "receiveCityName") + " " + s(o, "receiveAddress") + "|" + o.getAsJsonArray("goods").size(),
                text(v, R.id.dtv_totalP, R.id.dtv_send, R.id.dtv_benefit, R.id.dtv_numOrder, R.id.dtv_date, R.id.dtv_status,
                R.id.txt_man, R.id.txt_area) + "|" + ((RecyclerView) v.findViewById(R.id.recycler_detail_pay)).getAdapter().getItemCount());
        // The detail's pay button and the card's pay button must both start PreparePayActivity for
        // this order.
        v.findViewById(R.id.pay_detail_pay).performClick();
        opensPay(id);
        card(all, indexOf(orders(token, ""), id)).findViewById(R.id.btn_penging_pay).performClick();
        opensPay(id);

        // Cancelling goes through the same confirmation dialog; the card's tv_flag then shows
        // has_cancel.
        card(all, indexOf(orders(token, ""), id)).findViewById(R.id.btn_penging_cancel).performClick();
        accept();
        StandIn.waitUntil("the cancelled order", () -> list.getString(R.string.has_cancel)
                .equals(text(card(all, indexOf(orders(token, ""), id)), R.id.tv_flag)));
        // Buttons are checked again because the cancelled order now expects only delete and
        // comment.
        checkButtons(all, token);
        View card = card(all, indexOf(orders(token, ""), id));
        ((RecyclerView) card.findViewById(R.id.recycler_pending_pay_card)).getChildAt(0).performClick();
        assertEquals(View.GONE, detail(list, id).findViewById(R.id.pay_detail_pay).getVisibility());
        card.findViewById(R.id.btn_delete).performClick();
        accept();
        // The wait holds until the order is absent from the server list and the adapter has shrunk
        // to match.
        StandIn.waitUntil("the order deleted", () -> indexOf(orders(token, ""), id) < 0
                && count(all) == orders(token, "").size());
        checkButtons(all, token);

        // two tabs away the all tab's view is destroyed; coming back shows its orders again
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Jumping without smooth scroll makes page 0's view get destroyed; all() below finds the
        // new RecyclerView, since the old reference stays detached.
        pager.setCurrentItem(2, false);
        StandIn.waitUntil("the all tab's view gone", () -> !all.isAttachedToWindow());
        pager.setCurrentItem(0, false);
        all(list, token);
    }

    @Test
    public void aRecreatedListKeepsEachTabsState() throws Exception {
        String token = StandIn.logIn();
        // recreate() replaces the activity instance, so c.get() afterwards returns the new one.
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("index", 2)).setup();
        c.recreate();
        RecyclerView paid = tab(c.get(), 2);
        int n = orders(token, "2").size();
        // The n > 0 guard keeps an empty paid list from passing with zero cards.
        StandIn.waitUntil("the paid tab", () -> n > 0 && count(paid) == n);
    }

    /**
     * Builds, for each server order at adapter position i, the flag plus one letter per visible
     * button (C cancel, P pay, F confirm, D delete, M comment). Expected values are "1:CPM",
     * "3:FM" and "2:M", and any other flag, e.g. "4", expects "4:DM".
     */
    private static void checkButtons(RecyclerView rv, String token) {
        JsonArray orders = orders(token, "");
        int[] ids = {R.id.btn_penging_cancel, R.id.btn_penging_pay, R.id.btn_confirm, R.id.btn_delete, R.id.btn_comment};
        for (int i = 0; i < orders.size(); i++) {
            String flag = s(orders.get(i).getAsJsonObject(), "flag");
            View card = card(rv, i);
            String shown = flag + ":";
            for (int k = 0; k < ids.length; k++) {
                // A char appended to the String becomes its letter, and a hidden button adds "".
                shown += card.findViewById(ids[k]).getVisibility() == View.VISIBLE ? "CPFDM".charAt(k) : "";
            }
            assertEquals(flag + ":" + (flag.equals("1") ? "CP" : flag.equals("3") ? "F" : flag.equals("2") ? "" : "D") + "M", shown);
        }
    }

    private static void opensPay(String id) {
        // The intent is read through the application's shadow, which catches starts from both the
        // detail screen and the list.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Class name and orderId from the "bundle_detail" bundle are joined so that one assertion
        // checks both.
        assertEquals(PreparePayActivity.class.getName() + id, pay.getComponent().getClassName()
                + pay.getBundleExtra("bundle_detail").getString("orderId"));
    }

    private static OrderListActivity open(int index) {
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    private static DetailPayActivity detail(OrderListActivity list, String id) {
        // Pops the next intent the list started and requires that it carry this order's id.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("orderId"));
        DetailPayActivity detail = Robolectric.buildActivity(DetailPayActivity.class, open).setup().get();
        RecyclerView goods = detail.findViewById(R.id.recycler_detail_pay);
        // The goods adapter is set only after the detail loads, so its presence marks the screen
        // as ready.
        StandIn.waitUntil("the detail", () -> goods.getAdapter() != null);
        return detail;
    }

    static RecyclerView tab(OrderListActivity list, int position) {
        // Tag that FragmentPagerAdapter gives the page at this position (default item id), e.g.
        // "android:switcher:<pager id>:3"; the wait covers pages the ViewPager has not yet added.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        StandIn.waitUntil("tab " + position, () -> list.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return list.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_pending_pay);
    }

    private static RecyclerView all(OrderListActivity list, String token) {
        RecyclerView rv = tab(list, 0);
        // Waits until the card count equals the unfiltered server list.
        StandIn.waitUntil("the all tab", () -> count(rv) == orders(token, "").size());
        return rv;
    }

    static View card(RecyclerView rv, int i) {
        // Positions off screen have no view holder, so each attempt scrolls to i and idles the
        // main looper 20 ms so layout can bind it.
        StandIn.waitUntil("card " + i, () -> {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView rv) {
        // A hidden RecyclerView or one with no adapter counts as 0 cards, so the empty state
        // compares as an empty list.
        return rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The texts of the views, joined by "|". */
    static String text(View v, int... ids) {
        String all = "";
        for (int i = 0; i < ids.length; i++) {
            View t = v.findViewById(ids[i]);
            // A missing or non-text view adds "" but keeps its separator, e.g. three ids with the
            // middle one missing give "a||c".
            all += (i > 0 ? "|" : "") + (t instanceof TextView ? ((TextView) t).getText() : "");
        }
        return all;
    }

    static void accept() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The stand-in's list for flag ("" all, "0" refunds, else the state). */
    static JsonArray orders(String token, String flag) {
        try {
            // Flag "0" swaps the parameter to refoundFlag=refound; otherwise flag is sent as
            // given. Only the first 20 orders are returned for comparison.
            return StandIn.post("api/order/list", "token", token, "pageLimit", "20", flag.equals("0") ? "refoundFlag" : "flag",
                    flag.equals("0") ? "refound" : flag).getAsJsonObject("data").getAsJsonArray("list");
        } catch (Exception e) {
            // Checked exceptions are wrapped so the waitUntil lambdas can call this.
            throw new AssertionError(e);
        }
    }

    private static JsonObject order(String id, String token) throws Exception {
        return StandIn.post("api/order/get", "orderId", id, "token", token).getAsJsonObject("data");
    }

    static int indexOf(JsonArray orders, String id) {
        for (int i = 0; i < orders.size(); i++) {
            if (id(orders.get(i)).equals(id)) {
                return i;
            }
        }
        // Returns -1 when absent, which the deletion and reload waits test for.
        return -1;
    }

    private static String id(JsonElement order) {
        return s(order.getAsJsonObject(), "orderId");
    }

    private static String s(JsonObject o, String key) {
        // A missing key makes o.get return null, so this fails with a NullPointerException.
        return o.get(key).getAsString();
    }

    /** A new unpaid order of the demo account, made through the stand-in as checkout does. */
    static String newOrder(String token) throws Exception {
        // The account's first address receives the order.
        JsonElement address = StandIn.post("api/address/list", "token", token).getAsJsonArray("data").get(0);
        String cart = StandIn.post("api/cart/add", "token", token, "skuId", "1009", "num", "20").toString();
        for (JsonElement l : StandIn.post("api/cart/list", "token", token).getAsJsonObject("data").getAsJsonArray("list")) {
            // cart ends as the id of the last list line with SKU 1009.
            cart = s(l.getAsJsonObject(), "skuId").equals("1009") ? s(l.getAsJsonObject(), "cartId") : cart;
        }
        // carts is a JSON array holding one id, e.g. ["42"].
        JsonObject made = StandIn.post("api/order/create", "token", token, "addressId", s(address.getAsJsonObject(), "addressId"), "carts", "[\"" + cart + "\"]");
        // The full response is the failure message if status differs from the expected literal.
        assertEquals(made.toString(), "SUCCESSS", s(made, "status"));
        return id(made.get("data"));
    }
}
