package com.example.alexa.ole.model.emailLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of main/registerByEmail and main/resetpwd; only status and msg are read.
 */
public class RegisterOle {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;

    public RegisterOle() {
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
