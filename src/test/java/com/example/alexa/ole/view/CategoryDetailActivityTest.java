/*
 * Drives CategoryDetailActivity, opened with a Bundle holding category id 1 under the
 * "categoryDetail" extra. One test follows a guest: the add tap starts LoginActivity, and after
 * logging in and returning, the same tap adds. The other test seeds 2 units server-side, then
 * sorts through the options menu and checks both the card label and the server cart after add and
 * minus. Shelf provides the card lookups, cart reads and expected sort orders.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 4: the older category grid from its "categoryDetail" bundle: sort menu, add and reduce. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CategoryDetailActivityTest {

    /**
     * setup() runs create, start and resume, so the grid starts loading at once. The controller is
     * returned so callers can pause and resume the screen.
     */
    private static ActivityController<CategoryDetailActivity> open() {
        Bundle b = new Bundle();
        b.putString("id", "1");
        return Robolectric.buildActivity(CategoryDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CategoryDetailActivity.class).putExtra("categoryDetail", b)).setup();
    }

    @Test
    public void aGuestLogsInAndAddsOnReturnAndAStaleSessionIsTold() throws Exception {
        StandIn.url();
        // commit writes the cleared "login" preferences at once, so the screen opens as a guest
        // and its first add tap goes to LoginActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
        ActivityController<CategoryDetailActivity> c = open();
        RecyclerView grid = c.get().findViewById(R.id.recycler_category_detail);
        StandIn.waitUntil("the apples", () -> Shelf.card(grid, "Manzana roja") != null);
        Shelf.card(grid, "Manzana roja").findViewById(R.id.btn_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // emptyCart hands back the logged-in token after clearing the cart, so the later count
        // starts from zero.
        String token = Shelf.emptyCart(StandIn.logIn());
        // Pausing and resuming stands for returning from the login screen, which lets the activity
        // pick up the session just saved.
        c.pause().resume();
        Shelf.card(grid, "Manzana roja").findViewById(R.id.btn_add).performClick();
        StandIn.waitUntil("1x on the apples", () -> "1x".equals(Shelf.count(grid, "Manzana roja")));
        assertEquals(1, Shelf.units(token, "1001"));

        // Passing the opener lets the shared stale-session check build a fresh screen of this
        // kind.
        Shelf.staleSessionIsTold(CategoryDetailActivityTest::open);
    }

    @Test
    public void sortsAddsAndReduces() throws Exception {
        String token = Shelf.emptyCart(StandIn.logIn());
        // Adding 2 units straight through api/cart/add means the grid's first load must already
        // show "2x".
        StandIn.post("api/cart/add", "sign", "", "time", "0", "token", token, "skuId", "1001", "num", "2");
        CategoryDetailActivity a = open().get();
        RecyclerView grid = a.findViewById(R.id.recycler_category_detail);
        StandIn.waitUntil("2x on the apples", () -> "2x".equals(Shelf.count(grid, "Manzana roja")));
        shadowOf(a).clickMenuItem(R.id.cat_det_price_desc);
        // The expected id order for category 1 under priceDesc, compared with the ids the grid
        // shows once the menu choice has reloaded it.
        String desc = Shelf.listed("1", "priceDesc");
        StandIn.waitUntil("priceDesc", () -> desc.equals(Shelf.shown(grid).toString()));

        // ll_btn_add and ll_btn_minus change the count by one, 2 to 3 and back to 2. The server
        // cart is checked after each step.
        Shelf.card(grid, "Manzana roja").findViewById(R.id.ll_btn_add).performClick();
        StandIn.waitUntil("3x on the apples", () -> "3x".equals(Shelf.count(grid, "Manzana roja")));
        assertEquals(3, Shelf.units(token, "1001"));
        Shelf.card(grid, "Manzana roja").findViewById(R.id.ll_btn_minus).performClick();
        StandIn.waitUntil("2x on the apples", () -> "2x".equals(Shelf.count(grid, "Manzana roja")));
        assertEquals(2, Shelf.units(token, "1001"));
    }
}
