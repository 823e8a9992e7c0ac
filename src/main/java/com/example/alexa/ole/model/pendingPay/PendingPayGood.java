package com.example.alexa.ole.model.pendingPay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an order in an order/list page; same keys as GoodGet.
 */
public class PendingPayGood {

    @SerializedName("skuId")
    @Expose
    private String skuId;
    /**
     * "zh/es" name, for BackendHelper.getNameInLanguaje.
     */
    @SerializedName("spuName")
    @Expose
    private String spuName;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("num")
    @Expose
    private String num;

    public PendingPayGood() {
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
