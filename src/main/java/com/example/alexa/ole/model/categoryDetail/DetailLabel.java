package com.example.alexa.ole.model.categoryDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A label of a DetailListCD product: its name ("zh/other/ko") and icon URL.
 */
public class DetailLabel {

    @SerializedName("labelName")
    @Expose
    private String labelName;
    @SerializedName("icon")
    @Expose
    private String icon;

    public DetailLabel() {
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIcon() {
        return icon;
    }
}
