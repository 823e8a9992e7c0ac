package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SKU of a product. specIds lists the ProductSpecItem itemIds it stands for, one per spec
 * group in the order of ProductDetail.Data.specs, joined by "," (e.g. "11,21"); "" when the
 * product has no specs.
 */
public class ProductSku {

    @SerializedName("skuId")
    @Expose
    private String skuId;
    @SerializedName("specIds")
    @Expose
    private String specIds;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("originPrice")
    @Expose
    private String originPrice;
    @SerializedName("stock")
    @Expose
    private String stock;

    public ProductSku() {
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpecIds() {
        return specIds;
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
}
