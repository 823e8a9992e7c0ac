/*
 * Maps numeric result codes to localized message strings from the app resources, returning an
 * empty string for any code it does not list.
 */
package com.example.alexa.ole.api;

import android.content.Context;

import com.example.alexa.ole.R;

public final class BackendCode {

    private BackendCode() {
    }

    /**
     * Needs a Context only to read string resources; the first case reads through getResources,
     * which gives the same string as context.getString.
     */
    public static String verifyCode(Context context, int code)
    {
        switch (code)
        {
            case 302001:
                return context.getResources().getString(R.string.code_302001);
            case 303001:
                return context.getString(R.string.code_303001);
            case 303002:
                return context.getString(R.string.code_303002);
            case 303003:
                return context.getString(R.string.code_303003);
            case 304001:
                return context.getString(R.string.code_304001);
            case 305001:
                return context.getString(R.string.code_305001);
            case 302002:
                return context.getString(R.string.code_302002);
            case 305002:
                return context.getString(R.string.code_305002);
            case 304002:
                return context.getString(R.string.code_304002);
            case 305004:
                return context.getString(R.string.code_305004);
            case 305003:
                return context.getString(R.string.code_305003);
        }
        // Unlisted codes fall through to here, so callers can test for an empty result to tell
        // that no message exists.
        return "";
    }
}
