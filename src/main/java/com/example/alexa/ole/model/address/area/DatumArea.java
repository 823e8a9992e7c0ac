package com.example.alexa.ole.model.address.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top level of an area tree; each child is a SonArea, which can nest further SonAreas.
 */
public class DatumArea {

    @SerializedName("areaId")
    @Expose
    private String areaId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stays null, not empty, when "sons" is absent, so callers must check before iterating.
     */
    @SerializedName("sons")
    @Expose
    private List<SonArea> sons = null;

    /**
     * No args constructor for use in serialization
     * 
     */
    public DatumArea() {
    }

    /**
     * 
     * @param areaId
     * @param name
     * @param sons
     */
    public DatumArea(String areaId, String name, List<SonArea> sons) {
        this.areaId = areaId;
        this.name = name;
        this.sons = sons;
    }

    /**
     * 
     * @return
     *     The areaId
     */
    public String getAreaId() {
        return areaId;
    }

    /**
     * 
     * @param areaId
     *     The areaId
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The sons
     */
    public List<SonArea> getSons() {
        return sons;
    }

    /**
     * 
     * @param sons
     *     The sons
     */
    public void setSons(List<SonArea> sons) {
        // Keeps the given list by reference; later changes to it show through getSons.
        this.sons = sons;
    }

}
