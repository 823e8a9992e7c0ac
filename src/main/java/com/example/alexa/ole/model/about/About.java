/*
 * Gson model of the about reply, which cannot be changed after parsing; status and code come
 * alongside the HTML text.
 */
package com.example.alexa.ole.model.about;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of article/getAboutUs: data is the about text itself, as HTML.
 */
public class About {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so it reads 0 when the reply has no "code".
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private String data;

    public About() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
