/*
 * Launches MainActivity under Robolectric on a fixed 360x640dp xhdpi screen and waits for the home
 * goods list to fill. It then prints every visible non-empty text in the window's view tree and
 * draws the decor view into a PNG under target/. Drawing into a Bitmap relies on the class-level
 * GraphicsMode NATIVE.
 */
package com.example.alexa.ole;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not part of the suite): starts the shop stand-in, launches the launcher activity,
 * waits for the home screen to load from the stand-in, prints its texts and writes
 * target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("shop stand-in at " + StandIn.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView goods = main.findViewById(R.id.recycler_init);
        // setup() returns once the activity is resumed, but the goods come in later, so the
        // condition polls the list. It checks the adapter for null first because the adapter may
        // not be attached yet.
        StandIn.waitUntil("the home goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);

        View decor = main.getWindow().getDecorView();
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size in pixels. With xhdpi at density 2, a
        // 360x640dp screen gives roughly 720x1280. ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // compress returns false when it cannot write, so the assert catches a missing image.
            // FileOutputStream does not create directories, so target/ must already exist.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screen " + decor.getWidth() + "x" + decor.getHeight() + " -> " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
     * all its descendants, even a visible child. Only TextViews, which includes buttons and edit
     * fields, with non-empty text are printed, each indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
