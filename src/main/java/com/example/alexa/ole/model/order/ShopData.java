package com.example.alexa.ole.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopData {

    /**
     * Only key "1" is read; other keys are ignored, and get1 returns null when "1" is absent.
     */
    @SerializedName("1")
    @Expose
    private N1 shopOrder;

    public ShopData() {
    }

    public ShopData(N1 shopOrder) {
        this.shopOrder = shopOrder;
    }

    public N1 get1() {
        return shopOrder;
    }

    public void set1(N1 shopOrder) {
        this.shopOrder = shopOrder;
    }

}
