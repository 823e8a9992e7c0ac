/*
 * Pairs a numeric language code with a string resource id and a Locale, and keeps a fixed table of
 * two entries, one for Spanish (Spain) and one for English.
 */
package com.example.alexa.ole.model;

import com.example.alexa.ole.R;

import java.util.Locale;

public class LanguageBean {
    /**
     * Each entry's code equals its index, 0 and 1, so LANGUAGE_ARRAY[code] finds the right entry
     * only while new entries keep that order.
     */
    public static final LanguageBean [] LANGUAGE_ARRAY = {
            new LanguageBean(0, R.string.spain_local, new Locale("es", "ES")),
            new LanguageBean(1, R.string.english_local, Locale.ENGLISH),
        };
    private int lanCode;
    private int lanResId;
    private Locale locale;

    public LanguageBean(int lanCode, int lanResId, Locale locale) {
        this.lanCode = lanCode;
        this.lanResId = lanResId;
        this.locale = locale;
    }

    public int getLanCode() {
        return lanCode;
    }

    public void setLanCode(int lanCode) {
        this.lanCode = lanCode;
    }

    public int getLanResId() {
        return lanResId;
    }

    public void setLanResId(int lanResId) {
        this.lanResId = lanResId;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
