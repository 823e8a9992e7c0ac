package com.example.alexa.ole.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results; an empty list ends paging.
 */
public class SearchData {

    @SerializedName("list")
    @Expose
    private List<SearchList> list = null;

    public SearchData() {
    }

    public List<SearchList> getList() {
        return list;
    }
}
