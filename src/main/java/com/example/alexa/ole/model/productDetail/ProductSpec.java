/*
 * Describes one product specification group, an id, a name and its list of ProductSpecItem
 * choices, read from JSON by Gson.
 */
package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSpec {

    @SerializedName("specId")
    @Expose
    private String specId;
    @SerializedName("specName")
    @Expose
    private String specName;
    /**
     * specs may be null or empty, and callers must handle both, since neither the constructor nor
     * setSpecs checks the value.
     */
    @SerializedName("specs")
    @Expose
    private List<ProductSpecItem> specs;

    /**
     * With no no-argument constructor, Gson creates instances without running this constructor, so
     * missing keys leave fields null; when called directly it stores the given list reference
     * uncopied.
     */
    public ProductSpec(String specId, String specName, List<ProductSpecItem> specs) {
        this.specId = specId;
        this.specName = specName;
        this.specs = specs;
    }

    /**
     * 
     * @return
     *     The specId
     */
    public String getSpecId() {
        return specId;
    }

    /**
     * 
     * @param specId
     *     The specId
     */
    public void setSpecId(String specId) {
        this.specId = specId;
    }

    /**
     * 
     * @return
     *     The specName
     */
    public String getSpecName() {
        return specName;
    }

    /**
     * 
     * @param specName
     *     The specName
     */
    public void setSpecName(String specName) {
        this.specName = specName;
    }

    /**
     * 
     * @return
     *     The specs
     */
    public List<ProductSpecItem> getSpecs() {
        return specs;
    }

    /**
     * 
     * @param specs
     *     The specs
     */
    public void setSpecs(List<ProductSpecItem> specs) {
        this.specs = specs;
    }

}
