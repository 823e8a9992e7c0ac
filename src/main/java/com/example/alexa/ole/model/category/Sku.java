package com.example.alexa.ole.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A SKU as listed inside a search result; only its id is read.
 */
public class Sku {

    @SerializedName("skuId")
    @Expose
    private String skuId;

    public Sku() {
    }

    public String getSkuId() {
        return skuId;
    }
}
