/*
 * Holds one page of a paged JSON reply of pending payment entries, using the same page, pageLimit
 * and totalPages keys as the other paged models but with PendingPayList elements. Values are
 * stored as received, and nothing compares page with totalPages or pageLimit with the list size.
 */
package com.example.alexa.ole.model.pendingPay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingPayData {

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
     * The list starts null and stays null when the JSON has no "list" key or sends an explicit
     * null, so readers must handle null as well as an empty list.
     */
    @SerializedName("list")
    @Expose
    private List<PendingPayList> list = null;

    public PendingPayData() {
    }

    public PendingPayData(long totalPages, long pageLimit, long page, List<PendingPayList> list) {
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

    public List<PendingPayList> getList() {
        return list;
    }

    public void setList(List<PendingPayList> list) {
        this.list = list;
    }

}
