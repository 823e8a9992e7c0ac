/*
 * Collects helpers the goods-screen tests share: open() starts CategoryDetailNewActivity with the
 * bundle the category tab sends, listed() and units() read StandIn's lists and cart, and shown(),
 * find(), card(), count() and spec() read what a grid, its cards or the spec dialog display.
 * listed() returns List.toString(), so tests compare it with shown(grid).toString().
 * staleSessionIsTold() stores a session before running the caller's screen and then waits for its
 * refusal toast.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.model.GoodItem;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the goods screens: the stand-in's lists and cart; a grid's goods and cards; the spec picker. */
public final class Shelf {

    /** A category's goods as the category tab opens them (cates: JSON of its sub-categories, or null). */
    static ActivityController<CategoryDetailNewActivity> open(String categoryId, String cates) {
        Bundle b = new Bundle();
        b.putString("id", categoryId);
        b.putString("cates", cates);
        // The bundle travels under the "categoryDetail" extra, with a null cates stored as null.
        return Robolectric.buildActivity(CategoryDetailNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CategoryDetailNewActivity.class).putExtra("categoryDetail", b)).setup();
    }

    /** The spuIds the stand-in lists for a category in an order. */
    public static String listed(String categoryId, String order) throws IOException {
        List<String> ids = new ArrayList<>();
        // The order value is passed through as given; CateNewFragmentTest passes an empty string.
        for (JsonElement g : StandIn.post("api/goods_spu/list", "categoryId", categoryId, "order", order)
                .getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(g.getAsJsonObject().get("spuId").getAsString());
        }
        // Gives text such as "[101, 102]", the same form as shown(grid).toString().
        return ids.toString();
    }

    @SuppressWarnings("unchecked")
    public static List<String> shown(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        // Unchecked cast: the grid's adapter must be a BaseQuickAdapter over GoodItem, or a
        // ClassCastException follows.
        for (GoodItem g : ((BaseQuickAdapter<GoodItem, ?>) grid.getAdapter()).getData()) {
            ids.add(g.getSpuId());
        }
        return ids;
    }

    /** Keeps a session the stand-in does not know and waits, after opening, for the message of its refusal. */
    static void staleSessionIsTold(Runnable open) {
        StandIn.url();
        // commit() writes synchronously, so the screen built inside open already reads the stale
        // token and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", "stale").putString("key", "stale").commit();
        open.run();
        // Reads the expected text from the app's code_302001 resource.
        String told = RuntimeEnvironment.getApplication().getString(R.string.code_302001);
        StandIn.waitUntil("the stale session's message", () -> told.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String emptyCart(String token) throws IOException {
        // Renewing with an empty data array clears every line; the token is returned so calls
        // chain, as in emptyCart(StandIn.logIn()).
        StandIn.post("api/cart/renew", "sign", "", "time", "0", "token", token, "data", "[]");
        return token;
    }

    static int units(String token, String skuId) throws IOException {
        int n = 0;
        for (JsonElement l : StandIn.post("api/cart/list", "sign", "", "time", "0", "token", token)
                .getAsJsonObject("data").getAsJsonArray("list")) {
            // Matches lines by skuId, unlike SearchActivityTest.inCart, which goes by spuId.
            n += l.getAsJsonObject().get("skuId").getAsString().equals(skuId) ? l.getAsJsonObject().get("num").getAsInt() : 0;
        }
        return n;
    }

    static View find(View v, String text) {
        // Depth-first: v itself is tested before its children, the first exact text match wins,
        // and null means none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public static View card(RecyclerView list, String name) {
        View text = find(list, name);
        // Climbs from the matching text to the list item holding it; null when no bound row shows
        // that name.
        return text == null ? null : list.findContainingItemView(text);
    }

    /** The "in cart" count a card shows, "" when hidden. */
    static String count(RecyclerView grid, String name) {
        View c = card(grid, name);
        TextView t = c == null ? null : c.findViewById(R.id.tv_count);
        // "" covers three cases: no card with that name, no tv_count in it, or a count not
        // VISIBLE.
        return t == null || t.getVisibility() != View.VISIBLE ? "" : t.getText().toString();
    }

    static View spec(FragmentActivity a, String text) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("spec");
        // Null until the "spec" dialog exists and is showing; then its whole window is searched.
        return f == null || f.getDialog() == null ? null : find(f.getDialog().getWindow().getDecorView(), text);
    }
}
