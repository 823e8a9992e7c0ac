package com.example.alexa.ole.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A SKU as listed inside a GoodItem; only its id is read.
 */
public class SkuItem {

    @SerializedName("skuId")
    @Expose
    private String skuId;

    public SkuItem() {
    }

    public String getSkuId() {
        return skuId;
    }
}
