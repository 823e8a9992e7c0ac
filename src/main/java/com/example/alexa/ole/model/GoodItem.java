/*
 * Gson model of one product. Gson fills the private fields by their JSON keys after calling the
 * empty constructor. Only getters are exposed, so an item cannot be changed after parsing.
 */
package com.example.alexa.ole.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product of a goods_spu/list page (DetailData.list). Prices and stock stay strings as the
 * backend sends them; stock "0" means out of stock.
 */
public class GoodItem {

    @SerializedName("spuId")
    @Expose
    private String spuId;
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
    @SerializedName("stock")
    @Expose
    private String stock;
    /**
     * Stays null, not empty, when the reply has no "skus" key, so check it before iterating.
     */
    @SerializedName("skus")
    @Expose
    private List<SkuItem> skus = null;

    public GoodItem() {
    }

    public String getSpuId() {
        return spuId;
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

    public String getStock() {
        return stock;
    }

    public List<SkuItem> getSkus() {
        return skus;
    }
}
