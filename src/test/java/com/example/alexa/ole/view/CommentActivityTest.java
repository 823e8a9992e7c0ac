/*
 * Sends feedback through CommentActivity and checks what arrived by reading MailBox.printed(),
 * whose lines follow the form noted on kept(). Both tests log in first so the line carries
 * StandIn.EMAIL. Values made unique with System.nanoTime() keep this run's line apart from earlier
 * ones.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.alexa.ole.MailBox;
import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: feedback from the profile's comments screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void titleAndTextReachTheShop() throws Exception {
        StandIn.logIn();
        kept();
        String title = "Entrega " + System.nanoTime();
        CommentActivity c = send(title, "Llego tarde");
        StandIn.waitUntil("the screen to close", c::isFinishing);
        // A successful send both closes the screen and shows a toast starting with "Mensaje
        // recibido".
        assertTrue(kept().contains("feedback from " + StandIn.EMAIL + " | " + title + " | Llego tarde"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mensaje recibido"));
    }

    @Test
    public void onlyBothBlankIsRefused() throws Exception {
        StandIn.logIn();
        // A snapshot taken before the blank send, used to show that nothing new was kept.
        String before = kept();
        CommentActivity blank = send("", "");
        // A blank title and blank text together give the blanck_fields toast and leave the screen
        // open.
        assertEquals(blank.getString(R.string.blanck_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        assertEquals(before, kept());

        String text = "Solo texto " + System.nanoTime();
        // An empty title with some text is accepted. The kept line then has an empty middle field,
        // hence the two spaces between the bars.
        CommentActivity c = send("", text);
        StandIn.waitUntil("the screen to close", c::isFinishing);
        assertTrue(kept().contains("feedback from " + StandIn.EMAIL + " |  | " + text));
    }

    /**
     * Builds a fresh screen on each call, so two sends never share fields. The reply may arrive
     * after the click returns, which is why callers wait on isFinishing.
     */
    private static CommentActivity send(String title, String text) {
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ((EditText) c.findViewById(R.id.editText)).setText(title);
        ((EditText) c.findViewById(R.id.editText2)).setText(text);
        c.findViewById(R.id.button).performClick();
        return c;
    }

    /** What the stand-in printed as kept ("feedback from <email> | <title> | <content>"). */
    private static String kept() {
        return MailBox.printed();
    }
}
