package com.example.alexa.ole.view.fragment;

/**
 * Callback that hands back the chosen count and the SKU id.
 */
public interface CheckSpecListener {
    void callBackSpec(String count,String skuId);
}
