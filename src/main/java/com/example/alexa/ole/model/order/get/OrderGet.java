/*
 * Gson model of the order/get reply: an outer status, code and data wrapper around OrderData.
 * OrderData holds the order number, state flag, creation time, money totals, receiver and its
 * GoodGet lines. Every value except code is a string, filled only by Gson through the no-argument
 * constructors, and each getter returns its stored field unchanged.
 */
package com.example.alexa.ole.model.order.get;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of order/get: one order with its lines, totals, state and receiver.
 */
public class OrderGet {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * Null when the reply has no data key, so getData must be checked before reading any order
     * field.
     */
    @SerializedName("data")
    @Expose
    private OrderData data;

    public OrderGet() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public OrderData getData() {
        return data;
    }

    public static class OrderData {

        @SerializedName("sn")
        @Expose
        private String sn;
        /**
         * "1" unpaid, "2" paid, "3" sent, "4" finished, "5" commented, "-1" cancelled.
         */
        @SerializedName("flag")
        @Expose
        private String flag;
        /**
         * createTime stays the server's string; no date parsing happens here.
         */
        @SerializedName("createTime")
        @Expose
        private String createTime;
        /**
         * Money values are strings, so combining totalAmount, expressFee and totalRebate means
         * parsing each one and handling null for missing keys.
         */
        @SerializedName("totalAmount")
        @Expose
        private String totalAmount;
        @SerializedName("expressFee")
        @Expose
        private String expressFee;
        @SerializedName("totalRebate")
        @Expose
        private String totalRebate;
        /**
         * The receiver fields map the delivery details of the order; a missing key leaves null.
         */
        @SerializedName("receiveMan")
        @Expose
        private String receiveMan;
        @SerializedName("receivePhone")
        @Expose
        private String receivePhone;
        @SerializedName("receivePostcode")
        @Expose
        private String receivePostcode;
        @SerializedName("receiveCityName")
        @Expose
        private String receiveCityName;
        @SerializedName("receiveAddress")
        @Expose
        private String receiveAddress;
        /**
         * The order's lines. The getter returns this same list, and it stays null if the reply has
         * no goods.
         */
        @SerializedName("goods")
        @Expose
        private List<GoodGet> goods = null;

        public OrderData() {
        }

        public String getSn() {
            return sn;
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

        public String getExpressFee() {
            return expressFee;
        }

        public String getTotalRebate() {
            return totalRebate;
        }

        public String getReceiveMan() {
            return receiveMan;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getReceivePostcode() {
            return receivePostcode;
        }

        public String getReceiveCityName() {
            return receiveCityName;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public List<GoodGet> getGoods() {
            return goods;
        }

    }

}
