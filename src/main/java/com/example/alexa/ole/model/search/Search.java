/*
 * Gson model of the search reply, wrapping status, code and a SearchData page that Gson fills.
 */
package com.example.alexa.ole.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of goods_spu/search: one page of results in data.
 */
public class Search {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * code is a long, so a missing key reads as 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private SearchData data;

    public Search() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public SearchData getData() {
        return data;
    }
}
