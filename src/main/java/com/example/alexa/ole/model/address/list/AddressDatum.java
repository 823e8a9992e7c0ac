/*
 * Gson model of one saved address as the backend sends it; nothing can be changed after parsing.
 * Ids are mostly strings, and the country, province and city names come next to their ids. A row
 * can therefore be shown without a lookup, as AddressAdapter does when it joins the names into one
 * line.
 */
package com.example.alexa.ole.model.address.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved address of address/list.
 */
public class AddressDatum {

    /**
     * The id the delete control hands to the adapter callback.
     */
    @SerializedName("addressId")
    @Expose
    private String addressId;
    @SerializedName("man")
    @Expose
    private String man;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * May be empty; AddressAdapter then joins the city with a comma instead of a space.
     */
    @SerializedName("postcode")
    @Expose
    private String postcode;
    /**
     * "1" marks the default address, "0" any other.
     */
    @SerializedName("defaultFlag")
    @Expose
    private String defaultFlag;
    @SerializedName("countryId")
    @Expose
    private String countryId;
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("provinceId")
    @Expose
    private String provinceId;
    @SerializedName("provinceName")
    @Expose
    private String provinceName;
    /**
     * Declared Object; DirectionActivity casts it to String, so it must arrive as a JSON string
     * (or null), never as a number.
     */
    @SerializedName("cityId")
    @Expose
    private Object cityId;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("areaId")
    @Expose
    private String areaId;

    public AddressDatum() {
    }

    public String getAddressId() {
        return addressId;
    }

    public String getMan() {
        return man;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    /**
     * AddressAdapter compares this with "1"; null counts as not default.
     */
    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Gson turns a JSON string here into a String and a JSON number into a Double by default, so
     * only the string form can be cast.
     */
    public Object getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

}
