/*
 * Opens ProductActivity as the category grid does, via Shelf.open and a tapped card, then checks
 * the detail, spec picker, cart count, recommendations, image dialog and video. show() requires
 * the price from the "priceD" extra at once and then waits until the serial ends with the "value"
 * extra, which marks the loaded detail. Cart counts on screen are checked against Shelf.units for
 * each SKU.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the product screen from the category grid: detail, spec picker, add, minus, images, video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ProductActivityTest {

    /** Zumo de naranja as the Bebidas grid opens it. */
    private static ProductActivity open() {
        // Opens the category with id "2" and returns its CategoryDetailNewActivity.
        CategoryDetailNewActivity list = Shelf.open("2", null).get();
        RecyclerView grid = list.findViewById(R.id.recycler_category_detail);
        StandIn.waitUntil("the goods", () -> Shelf.card(grid, "Zumo de naranja") != null);
        Shelf.card(grid, "Zumo de naranja").performClick();
        // The grid card's click starts the product screen, and show() builds it from that intent.
        return show(shadowOf(list).getNextStartedActivity());
    }

    /** The product screen of the intent: the extras' price at once, then the detail. */
    private static ProductActivity show(Intent intent) {
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The price comes straight from the extras, e.g. "0.60" shows as "0.60€" before the detail
        // loads.
        assertEquals(intent.getStringExtra("priceD") + "€", text(p, R.id.price_discount_detail));
        StandIn.waitUntil("the detail", () -> text(p, R.id.tv_sn).endsWith(intent.getStringExtra("value")));
        return p;
    }

    private static String text(ProductActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void addsTheChosenSpecWithItsCountAndRemovesOneByOne() throws Exception {
        // The cart starts empty, then gets one unit of SKU 1005, so the product starts with one
        // line.
        String token = Shelf.emptyCart(StandIn.logIn());
        StandIn.post("api/cart/add", "token", token, "skuId", "1005", "num", "1");
        ProductActivity p = open();
        JsonObject d = StandIn.post("api/goods_spu/get", "spuId", "104").getAsJsonObject("data");
        assertEquals("Zumo de naranja", text(p, R.id.name_detail));
        assertEquals("Ref.: " + d.get("sn").getAsString(), text(p, R.id.tv_sn));
        String label = d.getAsJsonArray("labels").get(0).getAsJsonObject().get("labelName").getAsString();
        // Only the part of the label after "/" is shown, e.g. "A/B" is looked up as "B".
        assertTrue(Shelf.find(p.findViewById(R.id.recycle_label), label.split("/")[1]) != null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.web_detail).getVisibility());

        p.findViewById(R.id.btn_add_cart).performClick();
        StandIn.waitUntil("the spec picker", () -> Shelf.spec(p, "2 L") != null);
        // Picking "2 L", raising the count twice from 1 to 3 and adding gives 3 units of SKU 1007.
        for (String tap : new String[]{"2 L", "+", "+", "Añadir al carrito"}) {
            Shelf.spec(p, tap).performClick();
        }
        // the product's units over both of its cart lines; minus takes exactly one unit
        StandIn.waitUntil("4 in the cart", () -> text(p, R.id.uds_fragment_detail).equals("4"));
        // 1 unit of SKU 1005 plus 3 of SKU 1007 makes 4.
        assertEquals(3, Shelf.units(token, "1007"));
        p.findViewById(R.id.btn_subtract_cart).performClick();
        StandIn.waitUntil("3 in the cart", () -> text(p, R.id.uds_fragment_detail).equals("3"));
        // The minus tap removed SKU 1005's single unit and left 1007's three.
        assertEquals(0, Shelf.units(token, "1005"));
        assertEquals(3, Shelf.units(token, "1007"));

        // a recommendation with one SKU and plain text: adds one at once
        Shelf.card(p.findViewById(R.id.recycle_recommend), "Agua mineral").performClick();
        ProductActivity water = show(shadowOf(p).getNextStartedActivity());
        // This product shows the plain text view instead of the web detail.
        assertEquals(View.GONE, water.findViewById(R.id.web_detail).getVisibility());
        assertEquals(View.VISIBLE, water.findViewById(R.id.detail).getVisibility());
        water.findViewById(R.id.btn_add_cart).performClick();
        StandIn.waitUntil("1 in the cart", () -> text(water, R.id.uds_fragment_detail).equals("1"));
        // With a single SKU, the add button adds one unit without opening the picker.
        assertEquals(1, Shelf.units(token, "1009"));
    }

    @Test
    public void aStaleSessionIsToldWithTouchesBack() {
        Intent water = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("value", "105")
                .putExtra("nameP", "矿泉水/Agua mineral").putExtra("priceO", "0.00").putExtra("priceD", "0.60");
        // A one-slot array lets the lambda store the activity it builds.
        ProductActivity[] p = new ProductActivity[1];
        Shelf.staleSessionIsTold(() -> p[0] = Robolectric.buildActivity(ProductActivity.class, water).setup().get());
        // The screen counts as usable again once FLAG_NOT_TOUCHABLE is cleared from its window
        // attributes.
        StandIn.waitUntil("touches back", () -> (p[0].getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }

    @Test
    public void opensTheImagesAndTheVideoAndSendsGuestsToLogIn() throws Exception {
        // No StandIn.logIn here, so the screen runs without a session.
        StandIn.url();
        ProductActivity p = open();
        p.findViewById(R.id.iv_banner).performClick();
        // Tapping the banner image opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        p.findViewById(R.id.btn_add_cart).performClick();
        // Without a session, adding to the cart starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        p.findViewById(R.id.img_btn_play).performClick();
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        VideoView video = v.findViewById(R.id.videoView);
        // VideoActivity must play the video path given in the product's "video" field.
        assertEquals(StandIn.post("api/goods_spu/get", "spuId", "104").getAsJsonObject("data").get("video").getAsString(),
                shadowOf(video).getVideoPath());
        v.findViewById(R.id.img_btn_play).performClick();
        // The play button inside VideoActivity starts the VideoView.
        assertTrue(video.isPlaying());
    }
}
