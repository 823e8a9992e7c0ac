package com.example.alexa.ole.model.categoryDetail;

import com.example.alexa.ole.model.category.Sku;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Prices, stock and ids are all strings. Compare numbers only after parsing, since "100" is less
 * than "20" as text.
 */
public class DetailListCD {

    @SerializedName("spuId")
    @Expose
    private String spuId;
    /**
     * Passed through as text; an empty or non-numeric value reaches callers unchanged.
     */
    @SerializedName("stock")
    @Expose
    private String stock;
    @SerializedName("spuName")
    @Expose
    private String spuName;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Kept beside price; the two are never compared or reconciled here.
     */
    @SerializedName("originPrice")
    @Expose
    private String originPrice;
    @SerializedName("skus")
    @Expose
    private List<Sku> skus;
    @SerializedName("labels")
    @Expose
    private List<DetailLabel> labels = null;
    /**
     * An untyped Object, so Gson fills it with maps, lists, strings or doubles depending on the
     * JSON. Callers must check the runtime type before casting.
     */
    @SerializedName("rebates")
    @Expose
    private Object rebates;

    /**
     * No args constructor for use in serialization
     * 
     */
    public DetailListCD() {
    }

    /**
     * 
     * @param skus
     * @param rebates
     * @param price
     * @param spuName
     * @param cover
     * @param spuId
     * @param stock
     * @param labels
     * @param originPrice
     */
    public DetailListCD(String spuId, String stock, String spuName, String cover, String price, String originPrice, List<Sku> skus, List<DetailLabel> labels, Object rebates) {
        this.spuId = spuId;
        this.stock = stock;
        this.spuName = spuName;
        this.cover = cover;
        this.price = price;
        this.originPrice = originPrice;
        this.skus = skus;
        this.labels = labels;
        this.rebates = rebates;
    }

    /**
     * 
     * @return
     *     The spuId
     */
    public String getSpuId() {
        return spuId;
    }

    /**
     * 
     * @param spuId
     *     The spuId
     */
    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    /**
     * 
     * @return
     *     The spuName
     */
    public String getSpuName() {
        return spuName;
    }

    /**
     * 
     * @param spuName
     *     The spuName
     */
    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    /**
     * 
     * @return
     *     The cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * 
     * @param cover
     *     The cover
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 
     * @return
     *     The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * 
     * @param price
     *     The price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 
     * @return
     *     The originPrice
     */
    public String getOriginPrice() {
        return originPrice;
    }

    /**
     * 
     * @param originPrice
     *     The originPrice
     */
    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * 
     * @return
     *     The labels
     */
    public List<DetailLabel> getLabels() {
        return labels;
    }

    /**
     * 
     * @param labels
     *     The labels
     */
    public void setLabels(List<DetailLabel> labels) {
        this.labels = labels;
    }

    /**
     * 
     * @return
     *     The rebates
     */
    public Object getRebates() {
        return rebates;
    }

    /**
     * 
     * @param rebates
     *     The rebates
     */
    public void setRebates(Object rebates) {
        this.rebates = rebates;
    }

    /**
     * The list is returned as stored, not copied.
     */
    public List<Sku> getSkus() {
        return skus;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
