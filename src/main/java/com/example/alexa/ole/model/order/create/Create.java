/*
 * Gson model for the order/create reply: status, code and msg describe the outcome, and the nested
 * CreateData carries the new order's id and total.
 */
package com.example.alexa.ole.model.order.create;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of order/create: the new order's id and total, or the refusal text in msg.
 */
public class Create {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * The JSON key is msg, while the field and getter say message. Only the annotation ties them
     * together, so it must keep msg if the field is renamed.
     */
    @SerializedName("msg")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CreateData data;

    public Create() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CreateData getData() {
        return data;
    }

    public static class CreateData {

        @SerializedName("orderId")
        @Expose
        private String orderId;
        /**
         * The total stays the string the server sent and must be parsed before any arithmetic.
         */
        @SerializedName("totalAmount")
        @Expose
        private String totalAmount;

        public CreateData() {
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

    }

}
