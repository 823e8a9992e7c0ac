/*
 * Drives MainActivity's home tab against StandIn. The ad banner, the recommended-category tiles
 * and the goods list must match what StandIn returns for the same requests, and each tap must
 * start the right screen with the right extras. start builds the activity and waits until the
 * tiles and goods are shown, and item waits for a row to be laid out. opened takes the next
 * started intent off Robolectric's queue and checks its target, so each click is followed by one
 * opened or category call. The other tests pull to refresh and follow the last tile, or switch the
 * language, which restarts MainActivity each time.
 */
package com.example.alexa.ole.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.alexa.ole.App;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.util.AuthPreferences;
import com.example.alexa.ole.view.CategoryDetailNewActivity;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.ProductActivity;
import com.example.alexa.ole.view.SearchActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 2: the home tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitFragmentTest {

    @Test
    public void homeShowsTheShopAndOpensWhatIsTapped() throws Exception {
        JsonArray ads = StandIn.post("api/ad/get", "type", "index").getAsJsonArray("data");
        JsonArray tjs = StandIn.post("api/index/recommend", "limit", "all", "label", "5").getAsJsonArray("data");
        // pageLimit 1000 asks for the whole list, so its size can be compared with the adapter's
        // count.
        JsonArray goods = StandIn.post("api/goods_spu/list", "labelId", "5", "pageLimit", "1000")
                .getAsJsonObject("data").getAsJsonArray("list");
        MainActivity main = start(new Intent());
        // The banner view's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(ads.size(), pager.getAdapter().getCount());
        // Child 1 of the pager is taken as the page for ads[1].
        pager.getChildAt(1).performClick();
        // An ad opens the category named by its linkId, under its adName with any path removed.
        assertEquals(s(ads.get(1), "linkId") + es(ads.get(1), "adName"), category(main));
        item(main, R.id.home_fg_flrcv, 1).performClick();
        assertEquals(s(tjs.get(1), "categoryId") + es(tjs.get(1), "categoryName"), category(main));

        // Every goods item is expected in the list, none paged away.
        assertEquals(goods.size(), ((RecyclerView) main.findViewById(R.id.recycler_init)).getAdapter().getItemCount());
        for (int i = 0; i < goods.size(); i++) {
            View card = item(main, R.id.recycler_init, i);
            String origin = s(goods.get(i), "originPrice");
            TextView struck = card.findViewById(R.id.price_origin_init);
            // The price is shown followed by " € ", so a price "2.5" is expected as "2.5 € ".
            assertEquals(es(goods.get(i), "spuName") + s(goods.get(i), "price") + " € ",
                    text(card, R.id.name_recommend) + text(card, R.id.price_recommend));
            // An original price that parses as zero, such as "0" or "0.00", hides the
            // struck-through price.
            assertEquals(Double.parseDouble(origin) == 0 ? View.GONE : View.VISIBLE, struck.getVisibility());
            // && binds tighter than ||, so this holds when the view is hidden, or when it shows
            // the original price plus " € " with the strike-through paint flag set.
            assertTrue(struck.getVisibility() == View.GONE || (origin + " € ").equals(struck.getText().toString())
                    && (struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
        item(main, R.id.recycler_init, 2).performClick();
        Intent p = opened(main, ProductActivity.class);
        // Each pair is the extra's name followed by the goods key it must carry; for example,
        // priceO carries originPrice.
        for (String[] k : new String[][]{{"value", "spuId"}, {"cover", "cover"}, {"nameP", "spuName"}, {"priceO", "originPrice"}, {"priceD", "price"}}) {
            assertEquals(s(goods.get(2), k[1]), p.getStringExtra(k[0]));
        }
        main.findViewById(R.id.fr_search_category).performClick();
        opened(main, SearchActivity.class);
    }

    @Test
    public void pullReloadsTheTilesAndMoreOpensTheCategoryTab() throws Exception {
        MainActivity main = start(new Intent());
        RecyclerView tiles = main.findViewById(R.id.home_fg_flrcv);
        SwipeRefreshLayout pull = main.findViewById(R.id.swipeRefreshLayout);
        // The listener that a pull would call is read from SwipeRefreshLayout's private field,
        // because the test calls it directly instead of simulating a gesture. Renaming that
        // androidx field would break the test here.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        pulled.setAccessible(true);
        // The spinner is set first, so the wait can see it turn off once the reload has finished.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(pull)).onRefresh();
        // Six tiles are five categories plus a last "Más" tile, which is Spanish by default as the
        // language test shows.
        StandIn.waitUntil("five tiles and more", () -> !pull.isRefreshing() && tiles.getAdapter().getItemCount() == 6);
        assertEquals("Más", tile(main, 5));
        item(main, R.id.home_fg_flrcv, 5).performClick();
        // Tapping "Más" switches the container to CateNewFragment, and the second
        // bottom-navigation item must become checked.
        StandIn.waitUntil("the category tab", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_original) instanceof CateNewFragment);
        assertTrue(((BottomNavigationView) main.findViewById(R.id.navigationView)).getMenu().getItem(1).isChecked());
    }

    @Test
    public void languageChoiceRestartsInItAndBack() {
        // Row 1 selects English, and AuthPreferences then reports language 1; row 0 returns to
        // Spanish as 0.
        MainActivity en = choose(start(new Intent()), 1);
        assertEquals("1 English More Categories", AuthPreferences.getLanguage() + " " + shown(en));
        MainActivity es = choose(en, 0);
        assertEquals("0 Español Más Categorías", AuthPreferences.getLanguage() + " " + shown(es));
    }

    /**
     * Opens the language popup from the button, taps a row of the latest PopupWindow's list, and
     * builds the MainActivity that the choice started from its intent. The old activity is left as
     * it was.
     */
    private static MainActivity choose(MainActivity main, int row) {
        main.findViewById(R.id.btn_change_language).performClick();
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclew_content);
        StandIn.waitUntil("the language rows", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return start(opened(main, MainActivity.class));
    }

    /**
     * Joins the language button's text, tile 5's text and the second navigation title with spaces.
     */
    private static String shown(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.btn_change_language) + " " + tile(main, 5) + " "
                + ((BottomNavigationView) main.findViewById(R.id.navigationView)).getMenu().getItem(1).getTitle();
    }

    private static MainActivity start(Intent intent) {
        StandIn.url();
        App.ifShowDialog = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting for tile 5 means the tiles have loaded before the goods list is awaited.
        item(main, R.id.home_fg_flrcv, 5);
        StandIn.waitUntil("the goods", () -> ((RecyclerView) main.findViewById(R.id.recycler_init)).getAdapter() != null);
        return main;
    }

    private static String tile(MainActivity main, int i) {
        return text(item(main, R.id.home_fg_flrcv, i), R.id.home_tj_tv);
    }

    private static View item(MainActivity main, int list, int position) {
        RecyclerView rv = main.findViewById(list);
        // findViewHolderForAdapterPosition gives null until that row is laid out, so the helper
        // waits for it.
        StandIn.waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent opened(MainActivity main, Class<?> screen) {
        // When a click started nothing, this gives null and the next line fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String category(MainActivity main) {
        Bundle b = opened(main, CategoryDetailNewActivity.class).getBundleExtra("categoryDetail");
        return b.getString("id") + b.getString("name");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String s(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    /**
     * Strips everything up to the last slash, the same way the screen shows names.
     */
    private static String es(JsonElement o, String key) {
        return s(o, key).replaceAll(".*/", "");
    }
}
