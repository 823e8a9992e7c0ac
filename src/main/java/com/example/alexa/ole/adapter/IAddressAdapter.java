package com.example.alexa.ole.adapter;

public interface IAddressAdapter {
    /**
     * Receives the address id, an api value and the session token.
     */
    void deleteAddress(String id, String api, String token);
}
