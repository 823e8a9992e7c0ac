package com.example.alexa.ole;

import android.app.Application;
import android.content.Context;

import com.example.alexa.ole.model.LanguageBean;
import com.example.alexa.ole.util.AuthPreferences;
import com.google.firebase.FirebaseApp;

/**
 * The application: keeps its context for AuthPreferences, sets up Firebase from the project
 * settings in values/firebase.xml and applies the saved language before any screen starts.
 */
public class App extends Application {
    /**
     * Set once MainActivity has shown the register prompt, so it is shown once per process.
     */
    public static boolean ifShowDialog = false;

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // FirebaseApp outlives the Application where one process creates several (as the tests do)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        AuthPreferences.changeLanguage(this, LanguageBean.LANGUAGE_ARRAY[AuthPreferences.getLanguage()].getLocale());
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The language code in use, e.g. "es" or "en".
     */
    public static String getLanguage() {
        return LanguageBean.LANGUAGE_ARRAY[AuthPreferences.getLanguage()].getLocale().getLanguage();
    }
}
