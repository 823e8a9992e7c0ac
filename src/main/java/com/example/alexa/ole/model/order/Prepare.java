/*
 * Gson model for the order/prepare reply, read into an outer status, code and data wrapper, with
 * every order value in the nested PrepareData. There are no setters and no other constructors, so
 * instances are filled only by Gson through the no-argument constructors. Each getter returns its
 * stored field as is.
 */
package com.example.alexa.ole.model.order;

import com.example.alexa.ole.model.coupon.CouponList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of order/prepare: totals for the chosen carts, address and coupon, the receiver and the
 * coupons usable for this order.
 */
public class Prepare {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so a missing code key reads as 0 rather than null; callers cannot tell a
     * missing code from a real 0.
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private PrepareData data;

    public Prepare() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public PrepareData getData() {
        return data;
    }

    public static class PrepareData {

        /**
         * Amounts stay strings, formatted as the server sends them. Any arithmetic needs parsing
         * first, and a missing key leaves null.
         */
        @SerializedName("totalAmount")
        @Expose
        private String totalAmount;
        @SerializedName("expressFee")
        @Expose
        private String expressFee;
        /**
         * Receiver details of the address used for this preparation; each is null when the reply
         * leaves it out.
         */
        @SerializedName("receiveMan")
        @Expose
        private String receiveMan;
        @SerializedName("receivePhone")
        @Expose
        private String receivePhone;
        @SerializedName("receiveAddress")
        @Expose
        private String receiveAddress;
        @SerializedName("receiveCountryName")
        @Expose
        private String receiveCountryName;
        @SerializedName("receiveProvinceName")
        @Expose
        private String receiveProvinceName;
        @SerializedName("receiveCityName")
        @Expose
        private String receiveCityName;
        /**
         * Only its size is read, so the reply must always carry the array (possibly empty).
         */
        @SerializedName("coupons")
        @Expose
        private List<CouponList> coupons = null;

        public PrepareData() {
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getExpressFee() {
            return expressFee;
        }

        public String getReceiveMan() {
            return receiveMan;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public String getReceiveCountryName() {
            return receiveCountryName;
        }

        public String getReceiveProvinceName() {
            return receiveProvinceName;
        }

        public String getReceiveCityName() {
            return receiveCityName;
        }

        /**
         * Returns the same list Gson built, not a copy, so changes made by a caller show in this
         * object.
         */
        public List<CouponList> getCoupons() {
            return coupons;
        }

    }

}
