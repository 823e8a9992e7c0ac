/*
 * Gson model of the coupon reply: status and msg at the top, and a CouponData wrapper whose list
 * holds the CouponList entries. Reaching a coupon takes two null checks, first data and then its
 * list.
 */
package com.example.alexa.ole.model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of coupon/list; the coupons are in data.list.
 */
public class Coupon {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private CouponData data;

    public Coupon() {
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CouponData getData() {
        return data;
    }

    /**
     * A static nested class, so Gson can create it without a Coupon instance.
     */
    public static class CouponData {

        /**
         * Null, not empty, when the reply has no "list".
         */
        @SerializedName("list")
        @Expose
        private List<CouponList> list = null;

        public CouponData() {
        }

        public List<CouponList> getList() {
            return list;
        }

    }

}
