/*
 * Gson model of the address list reply, which cannot be changed after parsing; it maps status,
 * code, msg and the list of AddressDatum.
 */
package com.example.alexa.ole.model.address.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of address/list (data = the user's addresses) and of address/delete (data not read).
 */
public class AddressL {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so it reads 0 when the reply has no "code".
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when the reply has no "data".
     */
    @SerializedName("data")
    @Expose
    private List<AddressDatum> data = null;

    public AddressL() {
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

    public List<AddressDatum> getData() {
        return data;
    }

}
