package com.example.alexa.ole.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.example.alexa.ole.R;

/**
 * The "register now?" prompt: a message with a yes and a no button. Yes runs the listener given
 * to setYesButton, both buttons close the dialog.
 */
public class AlertDialog {
    private final Context context;
    private androidx.appcompat.app.AlertDialog dialog;
    private View.OnClickListener yesListener;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.dialog_register_title)
                .setMessage(R.string.dialog_register_message)
                .setPositiveButton(R.string.dialog_register_yes, null)
                .setNegativeButton(R.string.dialog_register_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        return this;
    }

    public AlertDialog setYesButton(View.OnClickListener listener) {
        yesListener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) builder();
        dialog.show();
        // the positive button's own listener is set after show, so it can pass the button view on
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.onClick(v);
                dialog.dismiss();
            }
        });
    }
}
