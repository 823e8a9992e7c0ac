/*
 * Gson model of the add-to-cart reply, which cannot be changed after parsing; it maps status, code
 * and a CartAddData payload.
 */
package com.example.alexa.ole.model.cart.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cart/add; status "fail" means nothing was added.
 */
public class CartAdd {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so it reads 0 when the reply has no "code".
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private CartAddData data;

    public CartAdd() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public CartAddData getData() {
        return data;
    }
}
