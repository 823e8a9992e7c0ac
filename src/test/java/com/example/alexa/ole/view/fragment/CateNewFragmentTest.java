/*
 * Checks the category tab against api/category/list: each tree row must show its category's name,
 * opening one row must shut the others, and tapping a sub-category or a top row starts
 * CategoryDetailNewActivity with id, name and cates in its "categoryDetail" bundle. It then
 * follows one sub-category into its goods screen and checks that choosing an entry of its strip
 * shows the goods StandIn lists for category 212. row(), open() and name() read the tab's
 * RecyclerView and the JSON tree.
 */
package com.example.alexa.ole.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.App;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.view.CategoryDetailNewActivity;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.Shelf;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the category tab's tree against the stand-in, down to a sub-category's own sons. */
@RunWith(RobolectricTestRunner.class)
public class CateNewFragmentTest {

    @Test
    public void treeOpensOneRowAtATimeAndOpensCategories() throws Exception {
        JsonArray tree = StandIn.post("api/category/list").getAsJsonArray("data");
        App.ifShowDialog = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_category);
        // Waits until the last top row is bound before comparing every name in order.
        StandIn.waitUntil("the tree", () -> main.findViewById(R.id.recycle_cate) != null && row(main, tree.size() - 1) != null);
        for (int i = 0; i < tree.size(); i++) {
            assertEquals(name(tree, i), ((TextView) row(main, i).findViewById(R.id.tv_name)).getText().toString());
        }
        row(main, 0).findViewById(R.id.rl_out).performClick();
        // A row counts as open only with its sub-list VISIBLE and its arrow GONE.
        StandIn.waitUntil("row 0 open", () -> open(main, 0) && !open(main, 1));
        row(main, 1).findViewById(R.id.rl_out).performClick();
        StandIn.waitUntil("row 1 open, row 0 shut", () -> open(main, 1) && !open(main, 0));
        RecyclerView sons = row(main, 1).findViewById(R.id.recycle_below);
        StandIn.waitUntil("the sons", () -> sons.findViewHolderForAdapterPosition(1) != null);
        sons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A sub-category opens with cates "", while the top row opened below gives null.
        assertOpened(main, tree.get(1).getAsJsonObject().getAsJsonArray("sons"), 1, "");
        // Zumos has sons of its own: its goods screen shows them as a strip, and an entry shows its goods
        sons.findViewHolderForAdapterPosition(0).itemView.performClick();
        CategoryDetailNewActivity zumos = Robolectric.buildActivity(CategoryDetailNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView strip = zumos.findViewById(R.id.recycle_cate);
        RecyclerView grid = zumos.findViewById(R.id.recycler_category_detail);
        StandIn.waitUntil("the strip", () -> Shelf.card(strip, "De manzana") != null);
        Shelf.card(strip, "De manzana").performClick();
        // Category 212 is the one "De manzana" must show; listed() with an empty order is the
        // reference.
        String want = Shelf.listed("212", "");
        StandIn.waitUntil("its goods", () -> want.equals(Shelf.shown(grid).toString()));
        row(main, 2).findViewById(R.id.rl_out).performClick();
        assertOpened(main, tree, 2, null);
    }

    private static void assertOpened(MainActivity main, JsonArray list, int i, String cates) {
        Bundle b = shadowOf(main).getNextStartedActivity().getBundleExtra("categoryDetail");
        // Compares one concatenated string; a null cates turns into "null" on both sides, so
        // passing null asserts the extra is null.
        assertEquals(list.get(i).getAsJsonObject().get("categoryId").getAsString() + name(list, i) + cates,
                b.getString("id") + b.getString("name") + b.getString("cates"));
    }

    private static boolean open(MainActivity main, int i) {
        return row(main, i).findViewById(R.id.recycle_below).getVisibility() == View.VISIBLE
                && row(main, i).findViewById(R.id.iv_arrow).getVisibility() == View.GONE;
    }

    private static View row(MainActivity main, int i) {
        RecyclerView.ViewHolder h = ((RecyclerView) main.findViewById(R.id.recycle_cate)).findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static String name(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("categoryName").getAsString().replaceAll(".*/", "");
    }
}
