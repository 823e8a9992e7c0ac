/*
 * Checks that CategoryFragment, swapped into MainActivity's fragment_original container after the
 * home tab has loaded, shows a title row and one card per category from StandIn's
 * api/category/list. It also checks that tapping a card starts an activity whose categoryDetail
 * bundle carries that category's id, name and sons. It then puts a fresh fragment in and takes it
 * out at once, and expects the window to accept touches afterwards.
 */
package com.example.alexa.ole.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.alexa.ole.App;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.model.category.CategorySon;
import com.example.alexa.ole.view.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: CategoryFragment's grid, shown in MainActivity's tab container as a host would show it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void gridShowsHeaderAndOpensTheTappedCategory() throws Exception {
        // The expected categories come straight from StandIn, through the same path the fragment
        // asks for.
        JsonArray tree = StandIn.post("api/category/list").getAsJsonArray("data");
        App.ifShowDialog = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitUntil("the home tab", () -> main.findViewById(R.id.recycler_init) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_init)).getAdapter() != null);
        // commitNow runs the swap at once, so the grid can be looked up on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_original, new CategoryFragment()).commitNow();
        RecyclerView grid = main.findViewById(R.id.recycler_category);
        // The adapter holds one row more than the tree because position 0 is the title. Waiting
        // for position 3 means the rows for categories 0 to 2 are laid out, and child i + 1 below
        // is taken as category i.
        StandIn.waitUntil("the grid", () -> grid.getAdapter().getItemCount() == tree.size() + 1
                && grid.findViewHolderForAdapterPosition(3) != null);
        assertEquals(main.getString(R.string.category_title), ((TextView) grid.getChildAt(0)).getText().toString());
        for (int i : new int[]{0, 2}) {
            JsonObject c = tree.get(i).getAsJsonObject();
            // The greedy pattern removes everything up to the last slash, so "a/b/Frutas" is shown
            // as "Frutas"; a name without a slash stays unchanged.
            String name = c.get("categoryName").getAsString().replaceAll(".*/", "");
            assertEquals(name, ((TextView) grid.getChildAt(i + 1).findViewById(R.id.txt_card_category)).getText().toString());
            grid.getChildAt(i + 1).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked
            // against its own intent.
            Bundle b = shadowOf(main).getNextStartedActivity().getBundleExtra("categoryDetail");
            // The sons are parsed into CategorySon and written again with fastjson, so field order
            // and format match what the fragment puts in "cates".
            String sons = JSON.toJSONString(JSON.parseArray(c.get("sons").toString(), CategorySon.class));
            // An empty sons list ("[]") is expected as an empty cates string, because a missing
            // one would add "null" to the joined text.
            assertEquals(c.get("categoryId").getAsString() + name + (sons.equals("[]") ? "" : sons),
                    b.getString("id") + b.getString("name") + b.getString("cates"));
        }

        // leaving before the answer: no crash, and the screen takes touches again
        CategoryFragment left = new CategoryFragment();
        // The fragment is removed right after it is added, before its request can answer.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_original, left).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        // Settling lets the late answer arrive for a fragment that is gone. A zero flag below
        // means nothing left the window blocking touches.
        StandIn.settle();
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
