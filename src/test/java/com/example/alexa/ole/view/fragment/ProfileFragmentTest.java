/*
 * Checks MainActivity's profile tab against StandIn. With a logged-in token it shows the user's
 * name and four order-count badges from order/getqorder, each order icon opens OrderListActivity
 * at its index, and a name edit in MyDataActivity reaches StandIn and the screen. Another test
 * expects all badges hidden after MailBox.newAccount, then removes the token and expects every
 * button to lead to login or registration. A third leaves the tab before its answers arrive.
 * standIn runs before each test, profileTab opens the tab, and opens clicks a view and takes the
 * started intent off the queue.
 */
package com.example.alexa.ole.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.alexa.ole.App;
import com.example.alexa.ole.MailBox;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.example.alexa.ole.view.HelpDetailActivity;
import com.example.alexa.ole.view.LoginActivity;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.MyDataActivity;
import com.example.alexa.ole.view.OrderListActivity;
import com.example.alexa.ole.view.RegisterActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 12: the profile tab (name, order counts, its buttons) and an edit in my data. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The badge order matches the count keys in the first test: unpaid, waiting to send, sent,
     * refunds.
     */
    private static final int[] BADGES = {R.id.tv_num_profile1, R.id.tv_num_profile2, R.id.tv_num_profile3, R.id.tv_num_profile4};

    @Before
    public void standIn() {
        StandIn.url();
        App.ifShowDialog = true;
    }

    @Test
    public void profileShowsNameAndOrderCountsAndANameEditReachesTheStandIn() throws Exception {
        String token = StandIn.logIn();
        String name = data("user/getInfo", token).get("name").getAsString();
        JsonObject n = data("order/getqorder", token);
        String[] counts = {"totalUnpaid", "totalOfWaitingSend", "totalOfSent", "totalOfRefound"};
        MainActivity main = profileTab().get();
        StandIn.waitUntil("the name", () -> name.equals(((TextView) main.findViewById(R.id.login)).getText().toString()));
        // The refunds badge turning visible is taken as the sign that the counts have arrived. The
        // logged-in account therefore needs a nonzero refund count.
        StandIn.waitUntil("the refunds", () -> main.findViewById(R.id.tv_num_profile4).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            TextView badge = main.findViewById(BADGES[i]);
            String count = n.get(counts[i]).getAsString();
            // Only the string "0" hides a badge, and the badge text equals the count either way.
            assertEquals(counts[i], "0".equals(count) ? View.GONE : View.VISIBLE, badge.getVisibility());
            assertEquals(count, badge.getText().toString());
        }
        int[] tabs = {R.id.img_orders, R.id.img_pending, R.id.img_send, R.id.img_preparing};
        for (int i = 0; i < 4; i++) {
            // The four order icons must pass indexes 0 to 3 in this order.
            assertEquals(i, opens(main, tabs[i], OrderListActivity.class).getIntExtra("index", -1));
        }
        assertEquals("107", opens(main, R.id.img_return, HelpDetailActivity.class).getStringExtra("text"));

        // The intent from tapping the name is used to build MyDataActivity, as the system would.
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class, opens(main, R.id.login, MyDataActivity.class)).setup().get();
        TextView shown = data.findViewById(R.id.txt_name_mydata);
        StandIn.waitUntil("my data", () -> name.equals(shown.getText().toString()));
        data.findViewById(R.id.fl_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText(name + "+");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any toast is taken to mean that StandIn has answered the update.
        StandIn.waitUntil("the stand-in's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(name + "+", data("user/getInfo", token).get("name").getAsString());
        assertEquals(name + "+", shown.getText().toString());
        // Restores the name; without this, each run would add another "+".
        StandIn.post("api/user/update", "token", token, "name", name);
    }

    @Test
    public void zeroCountsHideTheBadgesAndLoggedOutEveryButtonLeadsToLogin() throws Exception {
        StandIn.logIn();
        ActivityController<MainActivity> c = profileTab();
        MainActivity main = c.get();
        StandIn.waitUntil("the refunds", () -> main.findViewById(R.id.tv_num_profile4).getVisibility() == View.VISIBLE);
        MailBox.newAccount("pw");
        // Pausing and resuming makes the tab ask again, so the badges can change.
        c.pause().resume();
        StandIn.waitUntil("no orders", () -> Arrays.stream(BADGES).allMatch(id -> main.findViewById(id).getVisibility() == View.GONE));

        // Removing the token from the "login" preferences stands for logging out.
        main.getSharedPreferences("login", 0).edit().remove("token").commit();
        c.pause().resume();
        for (int id : new int[]{R.id.login, R.id.img_orders, R.id.img_pending, R.id.img_send, R.id.img_preparing,
                R.id.img_return, R.id.btn_my_coupons, R.id.btn_invite_friends, R.id.btn_settings, R.id.btn_comments, R.id.btn_help}) {
            opens(main, id, LoginActivity.class);
        }
        opens(main, R.id.register, RegisterActivity.class);
        opens(main, R.id.profile_image_button, LoginActivity.class);
        // The profile image must open login and also finish MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingTheProfileBeforeItsAnswersIsNoCrash() throws Exception {
        StandIn.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_profile);
        // The profile fragment is attached and sends its requests. Back then leaves before they
        // answer, and settle delivers the answers late; the test passes if nothing throws.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        StandIn.settle();
    }

    private static ActivityController<MainActivity> profileTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) c.get().findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_profile);
        StandIn.waitUntil("the profile tab", () -> c.get().findViewById(R.id.login) != null);
        return c;
    }

    private static JsonObject data(String path, String token) throws Exception {
        // Every call sends an empty sign and time 0 with the token, and returns only the "data"
        // object.
        return StandIn.post("api/" + path, "sign", "", "time", "0", "token", token).getAsJsonObject("data");
    }

    /**
     * Fails unless the click started exactly the given screen.
     */
    private static Intent opens(MainActivity main, int button, Class<?> screen) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
