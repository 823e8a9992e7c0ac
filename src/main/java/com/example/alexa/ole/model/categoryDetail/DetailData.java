package com.example.alexa.ole.model.categoryDetail;

import com.example.alexa.ole.model.GoodItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged result. page, pageLimit and totalPages come from the response and are never
 * checked against each other here.
 */
public class DetailData {

    /**
     * Primitive longs read 0 when a key is missing, so 0 can mean absent as well as a real zero.
     */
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
     * Read from key "list", not "listCD"; it is null when absent.
     */
    @SerializedName("list")
    @Expose
    private List<GoodItem> listCD = null;

    /**
     * No args constructor for use in serialization
     * 
     */
    public DetailData() {
    }

    /**
     * 
     * @param totalPages
     * @param pageLimit
     * @param page
     * @param listCD
     */
    public DetailData(long totalPages, long pageLimit, long page, List<GoodItem> listCD) {
        this.totalPages = totalPages;
        this.pageLimit = pageLimit;
        this.page = page;
        this.listCD = listCD;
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

    /**
     * 
     * @return
     *     The listCD
     */
    public List<GoodItem> getListCD() {
        return listCD;
    }

    /**
     * 
     * @param listCD
     *     The list
     */
    public void setListCD(List<GoodItem> listCD) {
        this.listCD = listCD;
    }

}
