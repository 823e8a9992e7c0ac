/*
 * Drives MainActivity's cart tab: open() resets the account's cart to given SKU/count pairs,
 * selects the tab and waits until the expected rows are bound, storing the RecyclerView in the
 * list field that row() reads. Tests click row controls, then waitFor() polls until StandIn's cart
 * and the row's count agree, and assertPay() checks the total, whether pay is enabled and its
 * label. The fields are set only by open(), so every test calls it first.
 */
package com.example.alexa.ole.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.example.alexa.ole.view.SearchActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.PendingActivity;
import com.example.alexa.ole.view.SearchActivityTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/** Job 7: the cart tab's lines, checks, total and minimum order, plus/minus/delete and checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CartFragmentTest {

    private String token;
    private MainActivity main;
    private RecyclerView list;

    @Test
    public void cartTabListsTheLinesAndPaysTheCheckedOnes() throws Exception {
        // Rows follow the order of the adds: apples 1001 ×2, water 1009 ×3, grapes 1003 ×1.
        open(3, "1001", "2", "1009", "3", "1003", "1");
        View grapes = row(2);
        assertEquals("Uvas", text(grapes, R.id.txt_name_card_cart));
        assertEquals("500 g", text(grapes, R.id.txt_spec_card_cart));
        // The expected price text ends with a space.
        assertEquals("3.20€ ", text(grapes, R.id.txt_price_card_cart));
        assertEquals("1", text(grapes, R.id.txt_uds_card_cart));

        // Checking every line gives 10,00 €, exactly the minimum order, and pay turns on.
        main.findViewById(R.id.totalCheck).performClick();
        assertPay("10,00 €", true, "Pagar");
        main.findViewById(R.id.btn_pay).performClick();
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals(PendingActivity.class.getName(), pending.getComponent().getClassName());
        JsonArray ids = new JsonArray();
        for (JsonElement line : cart()) {
            ids.add(line.getAsJsonObject().get("cartId").getAsString());
        }
        // The "cartsFrag" extra must equal the JSON array of every cartId, in StandIn's cart
        // order.
        assertEquals(ids.toString(), pending.getStringExtra("cartsFrag"));
        assertEquals("10,00 €", pending.getStringExtra("totalAmount"));
        // Each of the three checked lines reaches PendingActivity in "listProducts".
        assertEquals(3, ((List<?>) pending.getBundleExtra("bundle").getSerializable("listProducts")).size());

        // Tapping a line's name opens its product; the grapes are spuId 103.
        grapes.findViewById(R.id.txt_name_card_cart).performClick();
        assertEquals("103", shadowOf(main).getNextStartedActivity().getStringExtra("value"));
    }

    @Test
    public void totalShowsExactCentsAndPayNeedsTheMinimumOrder() throws Exception {
        open(3, "1001", "2", "1009", "3", "1003", "3");
        // Nothing checked: 0,00 € and pay off; a null label skips the text check.
        assertPay("0,00 €", false, null);
        // 3 × 3.20 sums to 9.600000000000001 in doubles
        check(2);
        // 9,60 € is under 10.00, so pay stays off and names the minimum; select-all stays clear
        // while a line is unchecked.
        assertPay("9,60 €", false, "Pedido mínimo €10.00");
        assertFalse(((CheckBox) main.findViewById(R.id.totalCheck)).isChecked());
        check(0);
        check(1);
        // 16,40 − 9,60 leaves 6,80 € for apples ×2 and water ×3; once every line is checked,
        // select-all turns on by itself.
        assertPay("16,40 €", true, "Pagar");
        assertTrue(((CheckBox) main.findViewById(R.id.totalCheck)).isChecked());

        // The total drops at once, while the rows' boxes are polled because they redraw later.
        main.findViewById(R.id.totalCheck).performClick();
        assertPay("0,00 €", false, null);
        StandIn.waitUntil("the rows unchecked", () -> !((CheckBox) row(0).findViewById(R.id.rdb_card_cart)).isChecked());
    }

    @Test
    public void minusPlusAndDeleteRenewTheCartAndTheBadge() throws Exception {
        open(3, "1001", "2", "1009", "3", "1003", "1");
        TextView badge = main.findViewById(R.id.badge_text_view);
        check(0);
        // The asserts below imply apples at 2.50 (3 × 2.50 = 7,50 €) and water at 0.60 (7,50 + 2 ×
        // 0.60 = 8,70 €).
        row(1).findViewById(R.id.btn_reduce_card_cart).performClick();
        waitFor("water minus one", "1001:2, 1009:2, 1003:1", 1, "2");
        row(0).findViewById(R.id.btn_add_card_cart).performClick();
        waitFor("apples plus one", "1001:3, 1009:2, 1003:1", 0, "3");
        assertEquals("2", text(row(1), R.id.txt_uds_card_cart));
        assertPay("7,50 €", false, "Pedido mínimo €10.00");
        check(1);
        assertPay("8,70 €", false, "Pedido mínimo €10.00");

        // After the delete only water stays checked: 2 × 0.60 = 1,20 €.
        row(0).findViewById(R.id.img_delete_card_cart).performClick();
        waitFor("apples deleted", "1009:2, 1003:1", 1, "1");
        // The badge counts lines, not units: two lines, then one line holding two waters.
        StandIn.waitUntil("badge 2", () -> "2".equals(badge.getText().toString()));
        assertPay("1,20 €", false, null);
        // Minus on a count of 1 removes the grapes' line rather than leaving it at 0.
        row(1).findViewById(R.id.btn_reduce_card_cart).performClick();
        waitFor("the last grapes taken", "1009:2", 0, "2");
        StandIn.waitUntil("badge 1", () -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void minusAndDeleteTouchOnlyTheirFlavour() throws Exception {
        // Two SKUs in rows 0 and 1; each action must change only the SKU of the row clicked.
        open(2, "1012", "3", "1011", "2");
        row(1).findViewById(R.id.btn_reduce_card_cart).performClick();
        waitFor("natural minus one", "1012:3, 1011:1", 1, "1");
        row(0).findViewById(R.id.img_delete_card_cart).performClick();
        waitFor("strawberry deleted", "1011:1", 0, "1");
    }

    @Test
    public void afterADeleteEachRowShowsAndKeepsItsOwnLine() throws Exception {
        open(3, "1001", "2", "1009", "3", "1003", "1");
        check(2);
        row(0).findViewById(R.id.img_delete_card_cart).performClick();
        // the next frame, before the shop answers
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The forced layout already shows the row removed: water moves to row 0 and row 2 is gone,
        // before StandIn answers.
        assertEquals("Agua mineral", text(row(0), R.id.txt_name_card_cart));
        assertEquals(null, row(2));
        // The shifted row must be bound to its new line: tapping row 1 opens the grapes, 103.
        row(1).findViewById(R.id.txt_name_card_cart).performClick();
        assertEquals("103", shadowOf(main).getNextStartedActivity().getStringExtra("value"));
        waitFor("apples deleted", "1009:3, 1003:1", 1, "1");
        // After the answer the check stays with its line: the grapes, checked before the delete,
        // in row 1, giving 3,20 €.
        assertTrue(((CheckBox) row(1).findViewById(R.id.rdb_card_cart)).isChecked());
        assertFalse(((CheckBox) row(0).findViewById(R.id.rdb_card_cart)).isChecked());
        assertPay("3,20 €", false, null);
    }

    @Test
    public void leavingTheCartBeforeItsAnswerIsNoCrash() throws Exception {
        open(1, "1001", "1");
        row(0).findViewById(R.id.btn_add_card_cart).performClick();
        // Back leaves the tab while the add is pending; the test passes if nothing throws,
        // StandIn.settle() included.
        main.onBackPressed();
        StandIn.settle();
    }

    /** Sets the demo cart to the given sku/count pairs, opens the cart tab and waits for its rows. */
    private void open(int rows, String... skuNum) throws Exception {
        token = StandIn.logIn();
        // An empty renew first, so the adds below start from no lines.
        StandIn.post("api/cart/renew", "token", token, "data", "[]");
        for (int i = 0; i < skuNum.length; i += 2) {
            // Reads pairs: skuNum[i] is the skuId and skuNum[i + 1] its count; an odd length
            // throws ArrayIndexOutOfBoundsException.
            StandIn.post("api/cart/add", "token", token, "skuId", skuNum[i], "num", skuNum[i + 1]);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_cart);
        // The condition also assigns list, because the tab's RecyclerView exists only after its
        // fragment has been created.
        StandIn.waitUntil("the cart lines", () -> (list = main.findViewById(R.id.recycler_cart)) != null
                && list.getAdapter() != null && list.getAdapter().getItemCount() == rows && row(rows - 1) != null);
    }

    private JsonArray cart() {
        try {
            // Rethrown unchecked so cart() can run inside waitUntil lambdas.
            return StandIn.post("api/cart/list", "token", token).getAsJsonObject("data").getAsJsonArray("list");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until the stand-in's cart reads want (skuId:num, ...) and row i shows count. */
    private void waitFor(String what, String want, int i, String count) {
        StandIn.waitUntil(what, () -> {
            StringBuilder s = new StringBuilder();
            for (JsonElement e : cart()) {
                // Builds "skuId:num" pairs joined by ", " in StandIn's order, e.g. "1001:2,
                // 1009:3".
                s.append(s.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get("skuId").getAsString())
                        .append(':').append(e.getAsJsonObject().get("num").getAsString());
            }
            return want.equals(s.toString()) && row(i) != null && count.equals(text(row(i), R.id.txt_uds_card_cart));
        });
    }

    private void check(int i) {
        row(i).findViewById(R.id.rdb_card_cart).performClick();
    }

    private void assertPay(String total, boolean enabled, String label) {
        assertEquals(total, text(main.getWindow().getDecorView(), R.id.txt_total_cart));
        assertEquals(enabled, main.findViewById(R.id.btn_pay).isEnabled());
        assertTrue(label == null || label.equals(text(main.getWindow().getDecorView(), R.id.btn_pay)));
    }

    private View row(int i) {
        // Reads the list field, so it works only after open().
        return SearchActivityTest.row(list, i);
    }
}
