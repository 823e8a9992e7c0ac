package com.example.alexa.ole.model.cart.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both counts arrive as strings. Parse before comparing: as text "10" sorts before "9".
 */
public class CartAddData {

    /**
     * total and spuTotal are separate keys; each is null when absent.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("spuTotal")
    @Expose
    private String spuTotal;

    /**
     * No args constructor for use in serialization
     * 
     */
    public CartAddData() {
    }

    /**
     * 
     * @param spuTotal
     * @param total
     */
    public CartAddData(String total, String spuTotal) {
        this.total = total;
        this.spuTotal = spuTotal;
    }

    /**
     * 
     * @return
     *     The total
     */
    public String getTotal() {
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * 
     * @return
     *     The spuTotal
     */
    public String getSpuTotal() {
        return spuTotal;
    }

    /**
     * 
     * @param spuTotal
     *     The spuTotal
     */
    public void setSpuTotal(String spuTotal) {
        this.spuTotal = spuTotal;
    }

}
