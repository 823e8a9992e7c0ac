/*
 * Gson model of a plain reply that carries status, code and msg and no data; only Gson sets it,
 * through the no-argument constructor.
 */
package com.example.alexa.ole.model.phoneLogin.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of main/registerByPhone (no screen calls it): plain status, code and msg.
 */
public class RegisterPhone {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A long, so a missing code reads as 0 instead of null.
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("msg")
    @Expose
    private String msg;

    public RegisterPhone() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
