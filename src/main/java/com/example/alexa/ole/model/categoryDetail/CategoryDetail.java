/*
 * Gson model of the goods list reply, which cannot be changed after parsing; it maps status, code
 * and the DetailData page.
 */
package com.example.alexa.ole.model.categoryDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of goods_spu/list: one page of goods in data.
 */
public class CategoryDetail {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * Null when the reply has no "data"; the products themselves sit one level down, in
     * DetailData.list.
     */
    @SerializedName("data")
    @Expose
    private DetailData data;

    public CategoryDetail() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public DetailData getData() {
        return data;
    }
}
