package com.example.alexa.ole.api;

import java.util.HashMap;

/**
 * One plain form request for HttpRequest: method type 1 = GET (params in the query), 2 = POST
 * (params in the body).
 */
public class HttpCall {

    private int methodtype;
    private String url;
    private HashMap<String, String> params;

    public int getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(int methodtype) {
        this.methodtype = methodtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
