/*
 * Gson model of the send-code reply; status is its only field, so any other keys in the JSON are
 * ignored.
 */
package com.example.alexa.ole.model.emailLogin.code;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of main/getEmailCode; only status is read.
 */
public class YzmCode {

    @SerializedName("status")
    @Expose
    private String status;

    public YzmCode() {
    }

    public String getStatus() {
        return status;
    }

}
