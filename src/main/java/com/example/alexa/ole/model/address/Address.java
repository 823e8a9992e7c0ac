package com.example.alexa.ole.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    /**
     * SerializedName fixes the JSON key; Expose matters only when Gson is built with
     * excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("data")
    @Expose
    private AddressData addressData;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so a missing "code" key leaves 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private long code;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Address() {
    }

    /**
     * 
     * @param addressData
     * @param code
     * @param status
     */
    public Address(AddressData addressData, String status, long code) {
        this.addressData = addressData;
        this.status = status;
        this.code = code;
    }

    /**
     * 
     * @return
     *     The addressData
     */
    public AddressData getAddressData() {
        return addressData;
    }

    /**
     * 
     * @param addressData
     *     The addressData
     */
    public void setAddressData(AddressData addressData) {
        this.addressData = addressData;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The code
     */
    public long getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(long code) {
        this.code = code;
    }

}
