package com.example.alexa.ole.view.fragment;

/**
 * Callback that hands back a category id together with a cates string.
 */
public interface CheckSpecListener {
    void callBackSpec(String cid,String cates);
}
