package com.example.alexa.ole.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Money values stay strings, so no float rounding happens during mapping; only total is a number.
 */
public class CartData {

    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    @SerializedName("totalRebate")
    @Expose
    private String totalRebate;
    /**
     * A primitive long, so it reads 0 when the key is missing, unlike the String fields, which
     * stay null.
     */
    @SerializedName("total")
    @Expose
    private long total;
    @SerializedName("minOrderAmount")
    @Expose
    private String minOrderAmount;
    /**
     * Filled from the JSON key "list". Renaming the field leaves the mapping unchanged, while
     * editing the annotation changes which key is read.
     */
    @SerializedName("list")
    @Expose
    private List<ListC> listC = null;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CartData() {
    }

    /**
     * 
     * @param totalAmount
     * @param total
     * @param totalRebate
     * @param minOrderAmount
     * @param listC
     */
    public CartData(String totalAmount, String totalRebate, long total, String minOrderAmount, List<ListC> listC) {
        this.totalAmount = totalAmount;
        this.totalRebate = totalRebate;
        this.total = total;
        this.minOrderAmount = minOrderAmount;
        // The list is kept by reference, not copied.
        this.listC = listC;
    }

    /**
     * 
     * @return
     *     The totalAmount
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * 
     * @param totalAmount
     *     The totalAmount
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * 
     * @return
     *     The totalRebate
     */
    public String getTotalRebate() {
        return totalRebate;
    }

    /**
     * 
     * @param totalRebate
     *     The totalRebate
     */
    public void setTotalRebate(String totalRebate) {
        this.totalRebate = totalRebate;
    }

    /**
     * 
     * @return
     *     The total
     */
    public long getTotal() {
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * 
     * @return
     *     The minOrderAmount
     */
    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    /**
     * 
     * @param minOrderAmount
     *     The minOrderAmount
     */
    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    /**
     * 
     * @return
     *     The listC
     */
    public List<ListC> getListC() {
        return listC;
    }

    /**
     * 
     * @param listC
     *     The list
     */
    public void setListC(List<ListC> listC) {
        this.listC = listC;
    }

}
