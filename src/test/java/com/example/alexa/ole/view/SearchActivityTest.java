/*
 * Drives the search screen with Robolectric: each test builds it, types a keyword through
 * search(), then polls with StandIn.waitUntil until the list, or the cart read back by inCart(),
 * shows the expected state, because results and cart changes arrive later. The tests cover one
 * result added to the cart, a row recycled for an out-of-stock item, the spec picker, the empty
 * state with its clear button, and the logged-out branches. row() and text() are public so
 * CartFragmentTest can use them.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Job 6: search from the home box, no results, clear, add to cart (one SKU, spec picker, logged out) and the counts. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void standIn() {
        // Runs before every test, so no test depends on another having called StandIn.url() first.
        StandIn.url();
    }

    @Test
    public void searchFromHomeAddsToCartAndShowsTheCounts() throws Exception {
        // Empties the account's cart first, so the counts of 1 checked below come from this test's
        // clicks alone.
        String token = Shelf.emptyCart(StandIn.logIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the home box checks that it starts search; the started intent is then handed to
        // the SearchActivity built next.
        main.findViewById(R.id.fr_search_category).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = search(search, "agua");
        // The adapter can report one item before its row is bound, when row() still returns null,
        // so both conditions are polled.
        StandIn.waitUntil("the result", () -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null);
        assertEquals("Agua mineral", text(row(list, 0), R.id.name_recommend));
        row(list, 0).findViewById(R.id.btn_add).performClick();
        // The row's badge and StandIn's cart must agree; the cart holds one unit of spuId 105 only
        // after the add has been answered.
        StandIn.waitUntil("the count", () -> "X1".equals(text(row(list, 0), R.id.tv_count)) && inCart(token, "105") == 1);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_has_add).getVisibility());

        // the out-of-stock orange takes the row that added water: its button adds nothing
        search(search, "naranja");
        // The recycled first row now holds the orange once its button shows the out-of-stock
        // label.
        StandIn.waitUntil("the orange", () -> "缺货".equals(text(row(list, 0), R.id.btn_add)));
        row(list, 0).findViewById(R.id.btn_add).performClick();

        search(search, "uvas");
        StandIn.waitUntil("the grapes", () -> "Uvas".equals(text(row(list, 0), R.id.name_recommend)));
        row(list, 0).findViewById(R.id.btn_add).performClick();
        // Adding the grapes goes through the picker: the dialog tagged "spec" must exist, be
        // showing and have its confirm button enabled before it is pressed.
        StandIn.waitUntil("the spec picker", () -> spec(search) != null && spec(search).getDialog() != null
                && spec(search).getDialog().findViewById(R.id.btn_spec_confirm).isEnabled());
        spec(search).getDialog().findViewById(R.id.btn_spec_confirm).performClick();
        StandIn.waitUntil("its count", () -> "X1".equals(text(row(list, 0), R.id.tv_count)) && inCart(token, "103") == 1);
        // Water is still one unit, so neither the orange's click nor the grapes' add changed spuId
        // 105.
        assertEquals(1, inCart(token, "105"));
    }

    @Test
    public void noResultsClearAndLoggedOutBranches() {
        // This test never logs in, which the login redirect below depends on.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search(search, "zzz");
        View noData = search.findViewById(R.id.ll_nodata);
        StandIn.waitUntil("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        View close = search.findViewById(R.id.img_btn_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Clearing empties the query and hides the close button as INVISIBLE, not GONE.
        close.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.edit_query)).getText().toString());
        assertEquals(View.INVISIBLE, close.getVisibility());

        search(search, "naranja");
        // "naranja" gives two rows: row 0 out of stock, row 1 an orange with spuId 104, as the
        // product intent below shows.
        StandIn.waitUntil("two results", () -> list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("缺货", text(row(list, 0), R.id.btn_add));
        row(list, 1).findViewById(R.id.btn_add).performClick();
        // Logged out, the add button's next started activity is LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).findViewById(R.id.card_recommend).performClick();
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("104", product.getStringExtra("value"));
    }

    @Test
    public void aStaleSessionIsToldAfterTheSearch() {
        Shelf.staleSessionIsTold(() -> search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "agua"));
    }

    static DialogFragment spec(SearchActivity search) {
        // Null until the picker has been added; callers in waitUntil test for null before using
        // it.
        return (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("spec");
    }

    static RecyclerView search(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.edit_query);
        box.setText(keyword);
        // Sends the editor action a keyboard's search key sends; the results come later, so
        // callers poll the returned list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.recycler_search);
    }

    public static View row(RecyclerView list, int i) {
        // Null while position i has no bound holder, which lets callers poll instead of asserting
        // at once.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    public static String text(View row, int id) {
        // The id must exist in row and be a TextView; a missing id throws NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Units of the product (spuId) in the stand-in's cart. */
    static int inCart(String token, String spuId) {
        JsonArray lines;
        try {
            // The IOException is rethrown unchecked so inCart() can run inside waitUntil lambdas.
            lines = StandIn.post("api/cart/list", "token", token).getAsJsonObject("data").getAsJsonArray("list");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int n = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            // Sums num over every line with that spuId: lines {105, 1} and {105, 2} give 3.
            n += line.get("spuId").getAsString().equals(spuId) ? line.get("num").getAsInt() : 0;
        }
        return n;
    }
}
