package com.example.alexa.ole.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of feedback/add and order/addComment; only status and code are read.
 */
public class Feedback {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;

    public Feedback() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }
}
