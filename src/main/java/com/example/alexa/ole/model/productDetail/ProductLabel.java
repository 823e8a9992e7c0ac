package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product label: labelName as "zh/other/ko" and an icon URL.
 */
public class ProductLabel {

    @SerializedName("labelName")
    @Expose
    private String labelName;
    @SerializedName("icon")
    @Expose
    private String icon;

    public ProductLabel() {
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIcon() {
        return icon;
    }
}
