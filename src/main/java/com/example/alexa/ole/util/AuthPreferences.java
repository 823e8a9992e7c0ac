package com.example.alexa.ole.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.example.alexa.ole.App;

import java.util.Locale;

/**
 * Local user settings kept in the "auth" preferences: the language index, the user's name and
 * the avatar path.
 */
public class AuthPreferences {
    private static final String PREFS = "auth";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NAME = "name";
    private static final String KEY_PATH = "path";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved index into LanguageBean.LANGUAGE_ARRAY; 0 (Spanish) when unset.
     */
    public static int getLanguage() {
        return prefs().getInt(KEY_LANGUAGE, 0);
    }

    public static void saveLangugage(int language) {
        prefs().edit().putInt(KEY_LANGUAGE, language).apply();
    }

    /**
     * Applies the locale to the default locale, the given context's resources and the
     * application's resources, so getString() and Locale.getDefault() follow it.
     */
    public static void changeLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(App.getContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void saveName(String name) {
        prefs().edit().putString(KEY_NAME, name).apply();
    }

    public static String getName() {
        return prefs().getString(KEY_NAME, "");
    }

    /**
     * The local path of the last avatar picked.
     */
    public static void savePath(String path) {
        prefs().edit().putString(KEY_PATH, path).apply();
    }

    public static String getPath() {
        return prefs().getString(KEY_PATH, "");
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
