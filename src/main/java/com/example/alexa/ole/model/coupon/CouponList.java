package com.example.alexa.ole.model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon owned by the user (coupon/list) or usable for an order (order/prepare).
 */
public class CouponList {

    /**
     * The id of the user's coupon, sent back as couponUserId to order/prepare and order/create.
     */
    @SerializedName("couponUserId")
    @Expose
    private String couponUserId;
    @SerializedName("couponName")
    @Expose
    private String couponName;
    /**
     * A percent off when isPercentage is "1", else euros off.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("isPercentage")
    @Expose
    private String isPercentage;
    @SerializedName("minLimit")
    @Expose
    private String minLimit;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;

    public CouponList() {
    }

    public String getCouponUserId() {
        return couponUserId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsPercentage() {
        return isPercentage;
    }

    public String getMinLimit() {
        return minLimit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}
