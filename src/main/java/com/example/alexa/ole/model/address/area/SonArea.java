package com.example.alexa.ole.model.address.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recursive node: sons holds more SonArea objects, so the tree can be any depth, and at any level
 * the list may be null.
 */
public class SonArea {

    @SerializedName("areaId")
    @Expose
    private String areaId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * No initializer here, unlike DatumArea, but the default is the same null.
     */
    @SerializedName("sons")
    @Expose
    private List<SonArea> sons;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SonArea() {
    }

    /**
     * 
     * @param areaId
     * @param name
     * @param sons
     */
    public SonArea(String areaId, String name, List<SonArea> sons) {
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
        // Keeps the given list by reference, not a copy.
        this.sons = sons;
    }

}
