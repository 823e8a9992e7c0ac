package com.example.alexa.ole.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One cart line. Serializable because checkout passes the chosen lines in a Bundle. num and the
 * prices are strings holding numbers.
 */
public class ListC implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("cartId")
    @Expose
    private String cartId;
    @SerializedName("spuId")
    @Expose
    private String spuId;
    @SerializedName("skuId")
    @Expose
    private String skuId;
    @SerializedName("spuName")
    @Expose
    private String spuName;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("originPrice")
    @Expose
    private String originPrice;
    @SerializedName("num")
    @Expose
    private String num;
    /**
     * The chosen spec as display text.
     */
    @SerializedName("specInfo")
    @Expose
    private String specInfo;
    /**
     * Check state of the cart screen, kept on the client only.
     */
    private boolean checked;

    public ListC() {
    }

    public String getCartId() {
        return cartId;
    }

    public String getSpuId() {
        return spuId;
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

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
