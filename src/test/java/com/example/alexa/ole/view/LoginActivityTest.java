/*
 * Walks registration with its emailed code, login and password reset through the screens. Each
 * refusal toast is compared with the message the backend returns for the same form, which msg gets
 * by posting that form directly. refused and next click a button, then wait for a toast or for a
 * started activity. A session counts as saved when the "login" preferences hold the email and its
 * token makes api/user/getInfo return that same email.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.alexa.ole.MailBox;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: register and its mailed code, login, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void standIn() {
        StandIn.url();
    }

    @Test
    public void registerThenTheMailedCodeLogsIn() throws Exception {
        // nanoTime makes the address new on every run, so registration is not refused as already
        // used.
        String email = "reg" + System.nanoTime() + "@ole.test", reg = "api/main/registerByEmail";
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.edt_reg_email, email, R.id.edt_reg_password, "pw1");
        // With the repeated password still empty, the screen refuses with blanck_fields.
        refused(r, R.id.btn_register, r.getString(R.string.blanck_fields));
        type(r, R.id.edt_reg_passwordR, "pw2");
        // With mismatched passwords, the toast must match the backend's msg for exactly this form.
        refused(r, R.id.btn_register, msg(reg, "email", email, "password", "pw1", "rePassword", "pw2"));
        type(r, R.id.edt_reg_email, StandIn.EMAIL, R.id.edt_reg_passwordR, "pw1");
        // The existing account's email with matching passwords must show the backend's refusal for
        // that form.
        refused(r, R.id.btn_register, msg(reg, "email", StandIn.EMAIL, "password", "pw1", "rePassword", "pw1"));
        type(r, R.id.edt_reg_email, email);
        // Success opens CheckRegisterActivity and finishes the register screen.
        Intent check = next(r, R.id.btn_register, CheckRegisterActivity.class);
        assertTrue(r.isFinishing());

        CheckRegisterActivity c = Robolectric.buildActivity(CheckRegisterActivity.class, check).setup().get();
        type(c, R.id.edt_check_code, "x");
        refused(c, R.id.btn_check_code, msg("api/main/verifyEmailCode", "email", email, "code", "x"));
        // MailBox.code reads the code sent to this address. The wrong code "x" was refused first
        // with the backend's verifyEmailCode message.
        type(c, R.id.edt_check_code, MailBox.code(email));
        next(c, R.id.btn_check_code, MainActivity.class);
        loggedIn(c, email);
    }

    @Test
    public void loginChecksTheFieldsShowsTheRefusalAndSavesTheSession() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        refused(l, R.id.btn_check_number, l.getString(R.string.blanck_fields));
        type(l, R.id.edt_login_email, "demo", R.id.edt_login_password, "x");
        // "demo" is not shaped like an email, so the screen refuses it with email_invalid.
        refused(l, R.id.btn_check_number, l.getString(R.string.email_invalid));
        type(l, R.id.edt_login_email, StandIn.EMAIL);
        refused(l, R.id.btn_check_number, msg("api/main/loginByEmail", "email", StandIn.EMAIL, "password", "x"));
        type(l, R.id.edt_login_password, StandIn.PASSWORD);
        // The mask checks that FLAG_ACTIVITY_CLEAR_TOP is among the main screen's intent flags,
        // whatever other flags are set.
        assertTrue((next(l, R.id.btn_check_number, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        loggedIn(l, StandIn.EMAIL);
    }

    @Test
    public void forgotPasswordMailsACodeAndTheNewPasswordLogsIn() throws Exception {
        String email = MailBox.newAccount("old1");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class,
                next(l, R.id.btn_forget, ForgetPasswordActivity.class)).setup().get();
        type(f, R.id.edt_reg_email, email);
        f.findViewById(R.id.btn_getCode).performClick();
        // The code button turning disabled is the sign that the code request has gone out.
        StandIn.waitUntil("the code", () -> !f.findViewById(R.id.btn_getCode).isEnabled());
        type(f, R.id.edt_yzm, MailBox.code(email), R.id.edt_reg_passwordR, "new2");
        f.findViewById(R.id.btn_register).performClick();
        StandIn.waitUntil("the reset", f::isFinishing);
        // Logging in with the new password must return status "SUCCESSS", compared as that exact
        // string.
        assertEquals("SUCCESSS", StandIn.post("api/main/loginByEmail", "email", email, "password", "new2").get("status").getAsString());
    }

    /**
     * Arguments alternate view id and text, for example (id1, "a", id2, "b"). An odd count runs
     * past the end of the array, and a wrong type at a position throws ClassCastException.
     */
    private static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    private static String msg(String path, String... form) throws Exception {
        return StandIn.post(path, form).get("msg").getAsString();
    }

    /**
     * Polls instead of asserting once because a refusal from the backend shows after the click
     * returns.
     */
    private static void refused(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        StandIn.waitUntil("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the one-element array keeps what
     * the lambda found for the assert and the caller.
     */
    private static Intent next(Activity a, int button, Class<?> screen) {
        a.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        StandIn.waitUntil("the next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Mode 0 is MODE_PRIVATE. Both stored values must belong to the same account: the email
     * directly, and the token through getInfo, which is called with an empty sign and time 0.
     */
    private static void loggedIn(Activity a, String email) throws Exception {
        SharedPreferences p = a.getSharedPreferences("login", 0);
        assertEquals(email, p.getString("email", null));
        assertEquals(email, StandIn.post("api/user/getInfo", "sign", "", "time", "0", "token", p.getString("token", null))
                .getAsJsonObject("data").get("email").getAsString());
    }
}
