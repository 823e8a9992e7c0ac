package com.example.alexa.ole.adapter;

public interface IAddressAdapter {
    /**
     * Receives the confirm message, its title and the address id.
     */
    void deleteAddress(String message, String title, String addressId);
}
