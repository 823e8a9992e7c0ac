/*
 * Gson model of one order line: SKU id, name, cover image, amount and quantity, all kept as
 * strings. PendingPayGood extends it to read the same keys from order/list.
 */
package com.example.alexa.ole.model.order.get;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an order (order/get "goods").
 */
public class GoodGet {

    @SerializedName("skuId")
    @Expose
    private String skuId;
    /**
     * "zh/es" name, split by BackendHelper.getNameInLanguaje.
     */
    @SerializedName("spuName")
    @Expose
    private String spuName;
    @SerializedName("cover")
    @Expose
    private String cover;
    /**
     * amount and num are strings, so they must be parsed before any arithmetic, and each is null
     * when its key is missing.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("num")
    @Expose
    private String num;

    public GoodGet() {
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getCover() {
        return cover;
    }

    public String getAmount() {
        return amount;
    }

    public String getNum() {
        return num;
    }

}
