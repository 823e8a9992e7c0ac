/*
 * Gson model of the ad reply, which cannot be changed after parsing; status and code come
 * alongside the banner list.
 */
package com.example.alexa.ole.model.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of ad/get: the banner ads in display order.
 */
public class Ad {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * Null, not empty, when the reply has no "data", so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<AdDatum> data = null;

    public Ad() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public List<AdDatum> getData() {
        return data;
    }
}
