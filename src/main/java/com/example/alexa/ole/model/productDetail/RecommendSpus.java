/*
 * Gson model of a recommended product entry: id, name, cover image and both prices, all strings
 * filled only by Gson.
 */
package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product recommended on another product's screen.
 */
public class RecommendSpus {

    @SerializedName("spuId")
    @Expose
    private String spuId;
    @SerializedName("spuName")
    @Expose
    private String spuName;
    @SerializedName("cover")
    @Expose
    private String cover;
    /**
     * price and originPrice stay as sent. Comparing them to show a discount means parsing both,
     * and either one is null when its key is missing.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("originPrice")
    @Expose
    private String originPrice;

    public RecommendSpus() {
    }

    public String getSpuId() {
        return spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }
}
