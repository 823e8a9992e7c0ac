package com.example.alexa.ole.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" part of Address (address/getDefault, address/update). Only the id is read.
 */
public class AddressData {

    @SerializedName("addressId")
    @Expose
    private String addressId;

    public AddressData() {
    }

    public String getAddressId() {
        return addressId;
    }

}
