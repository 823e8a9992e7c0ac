package com.example.alexa.ole.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps only the "data" array. getData returns null, not an empty list, when the key is missing.
 */
public class Category {

    @SerializedName("data")
    @Expose
    private List<CategorySon> data = null;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Category() {
    }

    /**
     * 
     * @param data
     */
    public Category(List<CategorySon> data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The data
     */
    public List<CategorySon> getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(List<CategorySon> data) {
        this.data = data;
    }

}
