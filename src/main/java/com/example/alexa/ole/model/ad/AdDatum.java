package com.example.alexa.ole.model.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner: its image URL, its name ("zh/es") and linkId, the category id a tap opens.
 */
public class AdDatum {

    @SerializedName("adName")
    @Expose
    private String adName;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("linkId")
    @Expose
    private String linkId;

    public AdDatum() {
    }

    public String getAdName() {
        return adName;
    }

    public String getImg() {
        return img;
    }

    public String getLinkId() {
        return linkId;
    }
}
