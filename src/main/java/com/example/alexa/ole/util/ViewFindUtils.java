/*
 * Looks up a view by id, cast to whatever view type the caller assigns it to.
 */
package com.example.alexa.ole.util;

import android.view.View;

public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
