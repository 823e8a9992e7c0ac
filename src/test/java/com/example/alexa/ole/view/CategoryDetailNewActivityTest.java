/*
 * Exercises CategoryDetailNewActivity for category 1, opened with its sub-categories as returned
 * by api/category/list. One test covers the sold-out label and the guest's redirect to login. It
 * then covers adding with one tap, through the spec picker, and for a listing entry with no SKUs.
 * The other test walks a fixed series of sort taps and then a tap in the sub-category strip.
 * open() sets controller and grid, which add() and the assertions read, so each test calls it
 * first.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.model.GoodItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 4: a category's goods as the category tab opens them: stock, add to cart and counts, sorts, sub-categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CategoryDetailNewActivityTest {

    private ActivityController<CategoryDetailNewActivity> controller;
    private RecyclerView grid;

    /** Frutas with its sub-categories. */
    private CategoryDetailNewActivity open() throws Exception {
        // The first category's "sons" array is passed as JSON text to feed the sub-category strip.
        // Waiting for the Uvas card ensures the goods have loaded before any tap.
        controller = Shelf.open("1", StandIn.post("api/category/list").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("sons").toString());
        grid = controller.get().findViewById(R.id.recycler_category_detail);
        StandIn.waitUntil("the goods", () -> Shelf.card(grid, "Uvas") != null);
        return controller.get();
    }

    /**
     * Taps the card's add button and waits for its label to read the given count, for example
     * "X1". It then checks that the tv_has_add marker is visible.
     */
    private void add(String name, String count) {
        Shelf.card(grid, name).findViewById(R.id.btn_add).performClick();
        StandIn.waitUntil(count + " on " + name, () -> count.equals(Shelf.count(grid, name)));
        assertEquals(View.VISIBLE, Shelf.card(grid, name).findViewById(R.id.tv_has_add).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addsOneSkuAPickedSpecOrTheDetailsFirstSkuAfterLogIn() throws Exception {
        CategoryDetailNewActivity a = open();
        // An out-of-stock item shows "Agotado" on its add button.
        assertEquals("Agotado", ((TextView) Shelf.card(grid, "Naranja").findViewById(R.id.btn_add)).getText().toString());
        Shelf.card(grid, "Manzana roja").findViewById(R.id.btn_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String token = Shelf.emptyCart(StandIn.logIn());
        // Resuming after the login lets the screen pick up the new session before add() taps
        // again.
        controller.pause().resume();
        add("Manzana roja", "X1");
        assertEquals(1, Shelf.units(token, "1001"));

        // Grapes have specs, so the tap opens a picker. Choosing 500 g, one "+" and then add to
        // cart gives 2 units of SKU 1003.
        Shelf.card(grid, "Uvas").findViewById(R.id.btn_add).performClick();
        StandIn.waitUntil("the spec picker", () -> Shelf.spec(a, "500 g") != null);
        for (String tap : new String[]{"500 g", "+", "Añadir al carrito"}) {
            Shelf.spec(a, tap).performClick();
        }
        StandIn.waitUntil("X2 on the grapes", () -> "X2".equals(Shelf.count(grid, "Uvas")));
        assertEquals(2, Shelf.units(token, "1003"));

        // an item listed without SKU ids: the detail's first SKU is added
        JsonObject apple = StandIn.post("api/goods_spu/get", "spuId", "101").getAsJsonObject("data");
        // The detail JSON for spuId 101, with skus removed, replaces the apple's entry in the
        // adapter at its shown index. The add must then fall back to the detail's first SKU, 1001,
        // taking it from 1 to 2.
        apple.remove("skus");
        BaseQuickAdapter<GoodItem, ?> goods = (BaseQuickAdapter<GoodItem, ?>) grid.getAdapter();
        goods.getData().set(Shelf.shown(grid).indexOf("101"), new Gson().fromJson(apple, GoodItem.class));
        goods.notifyDataSetChanged();
        // Waits until the adapter change is laid out, so the card found next is the rebound one.
        StandIn.waitUntil("the rebound grid", () -> !grid.hasPendingAdapterUpdates());
        add("Manzana roja", "X2");
        assertEquals(2, Shelf.units(token, "1001"));

        // Opening with null sub-categories keeps the stale-session check independent of the strip.
        Shelf.staleSessionIsTold(() -> Shelf.open("1", null));
    }

    @Test
    public void sortsToggleAndTheStripSwitchesCategory() throws Exception {
        CategoryDetailNewActivity a = open();
        // Before any tap, the grid matches the listing with an empty sort.
        assertEquals(Shelf.listed("1", ""), Shelf.shown(grid).toString());
        // every step changes the order shown
        int[] taps = {R.id.cb_jiaGe, R.id.cb_jiaGe, R.id.cb_diQu, R.id.cb_shijian, R.id.cb_shijian, R.id.cb_xiaoLiang};
        // Step by step: the first price tap sorts ascending and the second descending. The region
        // tap clears the sort, the two time taps give onsaleAsc then onsaleDesc, and the sales tap
        // clears it again.
        String[] orders = {"priceAsc", "priceDesc", "", "onsaleAsc", "onsaleDesc", ""};
        for (int i = 0; i < taps.length; i++) {
            a.findViewById(taps[i]).performClick();
            String want = Shelf.listed("1", orders[i]);
            StandIn.waitUntil(orders[i], () -> want.equals(Shelf.shown(grid).toString()));
        }
        // the out-of-stock orange's card came from another product's: its button adds nothing
        assertFalse(Shelf.card(grid, "Naranja").findViewById(R.id.btn_add).hasOnClickListeners());
        // Tapping the Cítricos card in the strip reloads the grid with category 12 in default
        // order.
        Shelf.card(a.findViewById(R.id.recycle_cate), "Cítricos").performClick();
        String want = Shelf.listed("12", "");
        StandIn.waitUntil("the citrus", () -> want.equals(Shelf.shown(grid).toString()));
    }
}
