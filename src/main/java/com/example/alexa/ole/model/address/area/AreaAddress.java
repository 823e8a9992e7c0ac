/*
 * Gson model of the area reply, which cannot be changed after parsing; status and code come
 * alongside the list of top-level area nodes.
 */
package com.example.alexa.ole.model.address.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of area/list: the whole country / province / city tree in "data".
 */
public class AreaAddress {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * Stays null when the reply carries no "data"; each entry is a root node of the tree.
     */
    @SerializedName("data")
    @Expose
    private List<DatumArea> data = null;

    public AreaAddress() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public List<DatumArea> getData() {
        return data;
    }

}
