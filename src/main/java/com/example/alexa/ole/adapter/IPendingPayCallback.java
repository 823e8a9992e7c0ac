/*
 * Declares one callback that hands its implementer a state string.
 */
package com.example.alexa.ole.adapter;

public interface IPendingPayCallback {

    void onUpdateUI(String state);

}
