/*
 * Callbacks CartAdapter invokes after cart requests and checkbox changes.
 */
package com.example.alexa.ole.adapter;

public interface ICartCallback {

    void onUpdateUI();
    void checkBoxControl(String val);
}
