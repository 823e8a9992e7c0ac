/*
 * Checks the settings screen with Robolectric: next() clicks a button and returns the intent it
 * started, so targets are asserted without launching them. One test also fills the cache directory
 * before cleaning it and follows the About intent into AboutActivity, comparing its text with the
 * HTML the shop serves; another checks that logout clears the stored session; the last calls the
 * static deleteDir on temporary files.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.TextView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 13: settings (my data, addresses, clear cache, about, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsOpenTheirScreensClearTheCacheAndShowAbout() throws Exception {
        StandIn.logIn();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(MyDataActivity.class.getName(), next(set, R.id.btnMyData).getComponent().getClassName());
        assertEquals(DirectionActivity.class.getName(), next(set, R.id.btnDirection).getComponent().getClassName());
        Intent about = next(set, R.id.btnAbout);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // One directory deep, so cleaning must remove nested content, not only top-level files.
        File cached = new File(set.getCacheDir(), "img/a.png");
        // Both steps must succeed; otherwise the exists check below would pass without any
        // deletion.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        set.findViewById(R.id.btnCleanCache).performClick();
        assertFalse(cached.exists());
        assertEquals("Memoria cache limpia", ShadowToast.getTextOfLatestToast());

        // Fetches the HTML the screen loads and renders it with Html.fromHtml in compact mode, so
        // the comparison matches the TextView's plain text.
        String html = StandIn.post("api/article/getAboutUs").get("data").getAsString();
        TextView text = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.tv_about);
        StandIn.waitUntil("the about text", () -> Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
                .equals(text.getText().toString()));
    }

    @Test
    public void logoutForgetsTheSessionAndReturnsToMain() throws Exception {
        StandIn.logIn();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent main = next(set, R.id.btnLogout);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, returning to MainActivity drops the screens above it from
        // the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SharedPreferences login = set.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Email, token and key must all be removed from the "login" preferences, not blanked.
        assertNull(login.getString("email", null));
        assertNull(login.getString("token", null));
        assertNull(login.getString("key", null));
    }

    @Test
    public void deleteDirRemovesTreesAndFilesButNotWhatIsMissing() throws Exception {
        // nanoTime in the name keeps one run from reusing a directory left by another.
        File root = new File(System.getProperty("java.io.tmpdir"), "deldir" + System.nanoTime());
        File leaf = new File(root, "a/b/c.txt");
        assertTrue(leaf.getParentFile().mkdirs() && leaf.createNewFile() && new File(root, "d.txt").createNewFile());
        assertTrue(SettingActivity.deleteDir(root));
        assertFalse(root.exists());
        File file = File.createTempFile("one", ".txt");
        // A plain file counts too: deleteDir returns true and removes it.
        assertTrue(SettingActivity.deleteDir(file));
        assertFalse(file.exists());
        // Something already gone, and null, both give false rather than an exception.
        assertFalse(SettingActivity.deleteDir(root));
        assertFalse(SettingActivity.deleteDir(null));
    }

    private static Intent next(SettingActivity set, int button) {
        set.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what its own click started.
        return shadowOf(set).getNextStartedActivity();
    }
}
