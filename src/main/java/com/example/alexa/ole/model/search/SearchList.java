/*
 * Gson model of one search hit: product id, name, cover, prices, stock and its per-SKU entries.
 * Every value is filled by Gson through the no-argument constructor.
 */
package com.example.alexa.ole.model.search;

import com.example.alexa.ole.model.category.Sku;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One search result; prices and stock stay strings, stock "0" means out of stock.
 */
public class SearchList {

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
    /**
     * Stock is a string, so an out-of-stock check compares text, and a missing key gives null
     * rather than "0".
     */
    @SerializedName("stock")
    @Expose
    private String stock;
    /**
     * The SKU entries reuse the category Sku model; the list is null when skus is missing.
     */
    @SerializedName("skus")
    @Expose
    private List<Sku> skus = null;

    public SearchList() {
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

    public List<Sku> getSkus() {
        return skus;
    }
}
