/*
 * Tests the invite screen with Robolectric: the share button must wrap an ACTION_SEND carrying the
 * link from api/share/create inside a chooser. The save button must first only request permissions
 * and write nothing, then write one non-empty JPEG once storage is granted. Both tests log in
 * first, and the QR image is awaited before sharing.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 13: invite a friend (QR image and link, share, save a picture of the screen). */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareSendsTheShopsLinkThroughTheChooser() throws Exception {
        String token = StandIn.logIn();
        // Reads the link the screen should share, asking with an empty sign and time 0.
        String link = StandIn.post("api/share/create", "sign", "", "time", "0", "token", token)
                .getAsJsonObject("data").get("url").getAsString();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView qr = share.findViewById(R.id.img_qr);
        // the stand-in's QR, not the 48 px launcher icon the layout and the placeholder show
        StandIn.waitUntil("the QR image", () -> qr.getDrawable().getIntrinsicWidth() > 48);
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveAsksForStorageThenWritesThePicture() throws Exception {
        StandIn.logIn();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        File dir = Environment.getExternalStorageDirectory();
        share.findViewById(R.id.btn_save_qr).performClick();
        // Without permission the click only asks for it, so no .jpg appears yet.
        assertEquals(0, dir.listFiles((d, n) -> n.endsWith(".jpg")).length);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(share).getLastRequestedPermission().requestedPermissions);

        // Only storage is granted, yet the next click saves, so saving does not wait for the
        // camera permission.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.btn_save_qr).performClick();
        File[] jpgs = dir.listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, jpgs.length);
        // A zero-length file from a failed write would not pass.
        assertTrue(jpgs[0].length() > 0);
        assertEquals("todo correcto", ShadowToast.getTextOfLatestToast());
    }
}
