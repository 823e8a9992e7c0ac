/*
 * Holds the payment data returned for an order: a Redsys form block, a Stripe client secret, the
 * amount, the order id and sn, each mapped from its JSON key by Gson.
 */
package com.example.alexa.ole.model.order.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * redsys is only filled from a JSON "redsys" object or through setRedsys; the four-argument
     * constructor leaves it null, so callers must check it before reading the form fields.
     */
    @SerializedName("redsys")
    @Expose
    private Redsys redsys;
    @SerializedName("stripeClientSecret")
    @Expose
    private String stripeClientSecret;
    /**
     * amount is a String, so Gson keeps a JSON number such as 19.9 as the text "19.9" with no
     * rounding or conversion.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("sn")
    @Expose
    private String sn;


    public Data() {
    }

    public Data(String amount, String orderId, String sn, String stripeClientSecret) {
        this.amount = amount;
        this.orderId = orderId;
        this.sn = sn;
        this.stripeClientSecret = stripeClientSecret;
    }

    public Redsys getRedsys() {
        return redsys;
    }

    public void setRedsys(Redsys redsys) {
        this.redsys = redsys;
    }

    public String getStripeClientSecret() {
        return stripeClientSecret;
    }

    public void setStripeClientSecret(String stripeClientSecret) {
        this.stripeClientSecret = stripeClientSecret;
    }


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }


}
