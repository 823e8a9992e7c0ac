/*
 * Gson model of the cart reply. Unlike the other replies it maps no status, so only code and the
 * CartData payload can be checked.
 */
package com.example.alexa.ole.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cart/list: the user's cart in data.
 */
public class CartList {

    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private CartData data;

    public CartList() {
    }

    public long getCode() {
        return code;
    }

    public CartData getData() {
        return data;
    }
}
