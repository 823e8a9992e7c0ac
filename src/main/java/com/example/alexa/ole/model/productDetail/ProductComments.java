/*
 * Holds the paging counts for a product's comments as parsed from JSON: total entries, total
 * pages, page size and current page, without the comment entries themselves. Gson maps each field
 * by its SerializedName, and any key missing from the JSON leaves its field at 0.
 */
package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductComments {

    /**
     * The four counts are stored independently; nothing derives totalPages from total and
     * pageLimit, so a reply with total 45 and pageLimit 10 keeps whatever totalPages it sent,
     * whether 5 or not.
     */
    @SerializedName("total")
    @Expose
    private long total;
    @SerializedName("totalPages")
    @Expose
    private long totalPages;
    @SerializedName("pageLimit")
    @Expose
    private long pageLimit;
    @SerializedName("page")
    @Expose
    private long page;

    public ProductComments() {
    }

    public ProductComments(long total, long totalPages, long pageLimit, long page) {
        this.total = total;
        this.totalPages = totalPages;
        this.pageLimit = pageLimit;
        this.page = page;
    }

    /**
     * 
     * @return
     *     The total
     */
    public long getTotal() {
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * 
     * @return
     *     The totalPages
     */
    public long getTotalPages() {
        return totalPages;
    }

    /**
     * 
     * @param totalPages
     *     The totalPages
     */
    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * 
     * @return
     *     The pageLimit
     */
    public long getPageLimit() {
        return pageLimit;
    }

    /**
     * 
     * @param pageLimit
     *     The pageLimit
     */
    public void setPageLimit(long pageLimit) {
        this.pageLimit = pageLimit;
    }

    /**
     * 
     * @return
     *     The page
     */
    public long getPage() {
        return page;
    }

    /**
     * 
     * @param page
     *     The page
     */
    public void setPage(long page) {
        this.page = page;
    }

}
