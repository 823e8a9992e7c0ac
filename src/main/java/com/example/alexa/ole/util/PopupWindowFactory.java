package com.example.alexa.ole.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view. The last constructor argument picks the animation:
 * ANIM_NONE, ANIM_DIALOG (grow and fade) or ANIM_FADE.
 */
public class PopupWindowFactory {
    public static final int ANIM_NONE = 0;
    public static final int ANIM_DIALOG = 1;
    public static final int ANIM_FADE = 2;

    private final PopupWindow popupWindow;

    /**
     * @param focusable when true the popup takes focus and a touch outside it or Back closes it
     */
    public PopupWindowFactory(Context context, View view, int width, int height, boolean focusable, int animation) {
        popupWindow = new PopupWindow(view, width, height, focusable);
        popupWindow.setOutsideTouchable(focusable);
        // a background is needed for outside touches to dismiss the popup
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        switch (animation) {
            case ANIM_DIALOG:
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                break;
            case ANIM_FADE:
                popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
                break;
            default:
                popupWindow.setAnimationStyle(0);
                break;
        }
    }

    public boolean ifShow() {
        return popupWindow.isShowing();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
