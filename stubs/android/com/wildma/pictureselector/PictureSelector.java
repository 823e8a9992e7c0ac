// Stand-in for the PictureSelector library's PictureSelector (not served by any reachable registry): starts
// PictureSelectActivity for a result; the caller's onActivityResult gets, with its request code, an Intent
// holding a PictureBean under PICTURE_RESULT (no Intent at all when the user backs out).
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** Asks the system for one image. Cropping is not offered: cropEnabled is ignored. */
    public void selectPicture(boolean cropEnabled) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
