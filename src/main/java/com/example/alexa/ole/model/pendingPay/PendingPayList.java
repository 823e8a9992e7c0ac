/*
 * Gson model of one order summary in an order/list page: its id, state flag, creation time, total
 * and ordered lines, all strings as the server sends them.
 */
package com.example.alexa.ole.model.pendingPay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order in an order/list page.
 */
public class PendingPayList {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * "1" unpaid, "2" paid, "3" sent, "4" finished, "5" commented, "-1" cancelled.
     */
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    /**
     * Same key as the lines of order/get.
     */
    @SerializedName("goods")
    @Expose
    private List<PendingPayGood> pendingPayGoods = null;

    public PendingPayList() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFlag() {
        return flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * The field name differs from the JSON key goods, so the annotation alone ties the two. The
     * getter returns the list Gson built, or null when the key is missing.
     */
    public List<PendingPayGood> getPendingPayGoods() {
        return pendingPayGoods;
    }

}
