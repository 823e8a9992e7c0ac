/*
 * Carries one shop's order totals as parsed from JSON by Gson, which matches each field to the key
 * in its SerializedName. Amounts, counts and weight are plain longs, while expressFee and the id
 * fields are strings, and the coupon and cart-model lists hold untyped values. The class only
 * stores and returns values; nothing here adds fees, applies discounts or checks that the totals
 * agree with each other.
 */
package com.example.alexa.ole.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopOrder {

    @SerializedName("shopId")
    @Expose
    private String shopId;
    @SerializedName("carts")
    @Expose
    private List<String> carts = null;
    /**
     * With element type Object, Gson builds each entry from its JSON shape: an object becomes a
     * map, an array a list and any number a Double, so a value 3 comes back as 3.0.
     */
    @SerializedName("cartModels")
    @Expose
    private List<Object> cartModels = null;
    /**
     * Gson reads these long fields with nextLong, so 1250 or "1250" both work and 12.0 becomes 12,
     * but a fractional value such as 12.5 makes the whole parse fail.
     */
    @SerializedName("totalFee")
    @Expose
    private long totalFee;
    @SerializedName("totalAmount")
    @Expose
    private long totalAmount;
    /**
     * Unlike totalFee, expressFee is a String, so it takes either a JSON string or a JSON number;
     * a number 5.5 is kept as its text "5.5", and no arithmetic is done on it here.
     */
    @SerializedName("expressFee")
    @Expose
    private String expressFee;
    @SerializedName("totalDiscount")
    @Expose
    private long totalDiscount;
    @SerializedName("totalRebate")
    @Expose
    private long totalRebate;
    @SerializedName("couponUserId")
    @Expose
    private String couponUserId;
    @SerializedName("totalCoupon")
    @Expose
    private long totalCoupon;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("levelId")
    @Expose
    private String levelId;
    /**
     * coupons follows the same Object mapping as cartModels; a missing key leaves it null rather
     * than empty, because the null initializer runs in the no-argument constructor before Gson
     * fills fields.
     */
    @SerializedName("coupons")
    @Expose
    private List<Object> coupons = null;
    @SerializedName("allRebate")
    @Expose
    private long allRebate;
    @SerializedName("weight")
    @Expose
    private long weight;

    public ShopOrder() {
    }

    /**
     * Stores every argument as given, including the three list references, with no null checks or
     * copying; arguments follow the field order, so swapping two long arguments still compiles but
     * silently swaps those totals.
     */
    public ShopOrder(String shopId, List<String> carts, List<Object> cartModels, long totalFee, long totalAmount, String expressFee, long totalDiscount, long totalRebate, String couponUserId, long totalCoupon, String userId, String levelId, List<Object> coupons, long allRebate, long weight) {
        this.shopId = shopId;
        this.carts = carts;
        this.cartModels = cartModels;
        this.totalFee = totalFee;
        this.totalAmount = totalAmount;
        this.expressFee = expressFee;
        this.totalDiscount = totalDiscount;
        this.totalRebate = totalRebate;
        this.couponUserId = couponUserId;
        this.totalCoupon = totalCoupon;
        this.userId = userId;
        this.levelId = levelId;
        this.coupons = coupons;
        this.allRebate = allRebate;
        this.weight = weight;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<String> getCarts() {
        return carts;
    }

    public void setCarts(List<String> carts) {
        this.carts = carts;
    }

    public List<Object> getCartModels() {
        return cartModels;
    }

    public void setCartModels(List<Object> cartModels) {
        this.cartModels = cartModels;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public long getTotalRebate() {
        return totalRebate;
    }

    public void setTotalRebate(long totalRebate) {
        this.totalRebate = totalRebate;
    }

    public String getCouponUserId() {
        return couponUserId;
    }

    public void setCouponUserId(String couponUserId) {
        this.couponUserId = couponUserId;
    }

    public long getTotalCoupon() {
        return totalCoupon;
    }

    public void setTotalCoupon(long totalCoupon) {
        this.totalCoupon = totalCoupon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public List<Object> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Object> coupons) {
        this.coupons = coupons;
    }

    public long getAllRebate() {
        return allRebate;
    }

    public void setAllRebate(long allRebate) {
        this.allRebate = allRebate;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

}
