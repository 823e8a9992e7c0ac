package com.example.alexa.ole.model.pendingPay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of order/list (a page of orders in data) and of order/cancel, order/delo and
 * order/finish (data not read).
 */
public class PendingPay {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private PendingPayData data;

    public PendingPay() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public PendingPayData getData() {
        return data;
    }

}
