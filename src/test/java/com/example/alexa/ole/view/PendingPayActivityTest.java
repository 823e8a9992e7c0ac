/*
 * Opens both pending-order screen classes with the flags "0", "" and "1", checking the title taken
 * from the "title" extra, the card count and the first card's date against orders() for that flag.
 * Each class first gets a fresh unpaid order, so the flag "1" list always has a card to cancel.
 * Cancelling must make that screen reload without the order, after which the order is sent to
 * api/order/delo.
 */
package com.example.alexa.ole.view;

import static com.example.alexa.ole.view.OrderListActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 10: the two order screens opened by flag ("0" refunds, "" all, else the state) and their reload. */
@RunWith(RobolectricTestRunner.class)
public class PendingPayActivityTest {

    @Test
    public void theFlagPicksTheListAndAnActionReloadsIt() throws Exception {
        String token = StandIn.logIn();
        for (Class<? extends Activity> screen : Arrays.asList(PendingPayActivity.class, PendingPayGooglePayActivity.class)) {
            String id = newOrder(token);
            for (String f : new String[]{"0", "", "1"}) {
                Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("flag", f)
                        .putExtra("title", "Pedidos " + f)).setup().get();
                assertEquals("Pedidos " + f, a.getTitle().toString());
                RecyclerView rv = a.findViewById(R.id.recycler_pending_pay);
                JsonArray want = orders(token, f);
                // Comparing the first card's date, not only the count, shows the screen loaded the
                // same list and in the same order.
                String first = want.get(0).getAsJsonObject().get("createTime").getAsString();
                StandIn.waitUntil(screen.getSimpleName() + " flag " + f, () -> count(rv) == want.size()
                        && first.equals(text(card(rv, 0), R.id.tv_date)));
                if (f.equals("1")) {
                    // The order is located by id because the new order's position depends on the
                    // server's sort.
                    card(rv, indexOf(want, id)).findViewById(R.id.btn_penging_cancel).performClick();
                    accept();
                    StandIn.waitUntil("the list reloaded", () -> indexOf(orders(token, "1"), id) < 0
                            && count(rv) == orders(token, "1").size());
                    // Posted after the reload check so the next screen class starts with its own
                    // new order.
                    StandIn.post("api/order/delo", "order_id", id, "token", token);
                }
            }
        }
    }
}
