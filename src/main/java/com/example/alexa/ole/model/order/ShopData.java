package com.example.alexa.ole.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopData {

    /**
     * Only key "1" is read; other keys are ignored, and getShopOrder returns null when "1" is absent.
     */
    @SerializedName("1")
    @Expose
    private ShopOrder shopOrder;

    public ShopData() {
    }

    public ShopData(ShopOrder shopOrder) {
        this.shopOrder = shopOrder;
    }

    public ShopOrder getShopOrder() {
        return shopOrder;
    }

    public void setShopOrder(ShopOrder shopOrder) {
        this.shopOrder = shopOrder;
    }

}
