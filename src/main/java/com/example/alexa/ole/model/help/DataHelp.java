/*
 * Holds one page of a paged JSON reply whose entries are ListHelp items, filled by Gson from the
 * keys named in each SerializedName or built by hand through the full constructor. Gson runs the
 * no-argument constructor first, so a key missing from the JSON leaves a number at 0 and the list
 * at null.
 */
package com.example.alexa.ole.model.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataHelp {

    @SerializedName("totalPages")
    @Expose
    private long totalPages;
    @SerializedName("pageLimit")
    @Expose
    private long pageLimit;
    @SerializedName("page")
    @Expose
    private long page;
    /**
     * The list is stored and returned as the same reference, so a caller changing the returned
     * list changes this object too.
     */
    @SerializedName("list")
    @Expose
    private List<ListHelp> list = null;

    public DataHelp() {
    }

    public DataHelp(long totalPages, long pageLimit, long page, List<ListHelp> list) {
        this.totalPages = totalPages;
        this.pageLimit = pageLimit;
        this.page = page;
        this.list = list;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public long getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(long pageLimit) {
        this.pageLimit = pageLimit;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public List<ListHelp> getList() {
        return list;
    }

    public void setList(List<ListHelp> list) {
        this.list = list;
    }

}
