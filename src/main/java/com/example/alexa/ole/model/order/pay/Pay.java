package com.example.alexa.ole.model.order.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of order/readyToPay: data.redsys holds the payment form the gateway page receives.
 */
public class Pay {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private Data data;

    public Pay() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

}
