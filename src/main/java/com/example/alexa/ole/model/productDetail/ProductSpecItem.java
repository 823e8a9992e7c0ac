/*
 * Gson model of one option inside a spec group; nothing changes it after parsing.
 */
package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a spec group (ProductSpec.specs); itemName is "zh/es".
 */
public class ProductSpecItem {

    /**
     * Compared as a string, not a number, against the entries of ProductSku.specIds.
     */
    @SerializedName("itemId")
    @Expose
    private String itemId;
    @SerializedName("itemName")
    @Expose
    private String itemName;

    public ProductSpecItem() {
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
