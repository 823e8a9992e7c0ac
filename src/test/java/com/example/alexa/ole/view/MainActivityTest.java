/*
 * Drives MainActivity in two starts: without a session, where the prompt shown at startup must
 * lead to RegisterActivity, and with a session from StandIn.logIn. In the logged-in start the cart
 * badge must match the size of the list returned by api/cart/list, and back presses walk from the
 * category tab to the home tab. From there one more back only shows the exit toast, and the next
 * one finishes the activity.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.alexa.ole.App;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.view.fragment.CateNewFragment;
import com.example.alexa.ole.view.fragment.InitFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the start, its register prompt, the cart badge, the tabs' back stack and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void standIn() {
        // Called before each test, ahead of any activity being built.
        StandIn.url();
    }

    @Test
    public void loggedOutStartPromptsToRegister() {
        // The static flag on App is set before setup() so that onCreate reads this value.
        App.ifShowDialog = false;
        // setup() runs create, start, post-create, resume and visible, so any dialog opened during
        // startup already exists on the next line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The cast below requires the latest dialog to be an androidx AlertDialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity pops the oldest recorded start, so this holds only if the
        // positive button's intent is the first one started.
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsCartBadgeBackReturnsToThePreviousTabThenTwiceExits() throws Exception {
        String token = StandIn.logIn();
        // The expected badge value is read from the server before the activity exists, e.g. 3 when
        // the list holds three lines.
        int lines = StandIn.post("api/cart/list", "sign", "", "time", "0", "token", token)
                .getAsJsonObject("data").getAsJsonArray("list").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.badge_text_view);
        // The badge fills in asynchronously, so the test waits until its text equals the count,
        // e.g. "3".
        StandIn.waitUntil("the cart badge", () -> String.valueOf(lines).equals(badge.getText().toString()));

        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_category);
        StandIn.waitUntil("the category tab", () -> shown(main) instanceof CateNewFragment);
        // The first back press from the category tab must return to the previous tab without
        // finishing.
        main.onBackPressed();
        StandIn.waitUntil("the home tab again", () -> shown(main) instanceof InitFragment);
        assertFalse(main.isFinishing());
        // The first back press on the home tab only shows R.string.exit as a toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second consecutive press on the home tab finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Returns whatever fragment the R.id.fragment_original container holds; the tab checks compare
     * its type.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_original);
    }
}
