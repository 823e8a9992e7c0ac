package com.example.alexa.ole.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category node of category/list; sons holds its sub-categories (any depth, null or empty when
 * none). The screens also pass sons through fastjson (toJSONString / parseArray), so keep the
 * public no-arg constructor, a setter per field and JSON keys equal to the property names.
 */
public class CategorySon {

    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryCover")
    @Expose
    private String categoryCover;
    @SerializedName("sons")
    @Expose
    private List<CategorySon> sons = null;

    public CategorySon() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCover() {
        return categoryCover;
    }

    public void setCategoryCover(String categoryCover) {
        this.categoryCover = categoryCover;
    }

    public List<CategorySon> getSons() {
        return sons;
    }

    public void setSons(List<CategorySon> sons) {
        this.sons = sons;
    }
}
