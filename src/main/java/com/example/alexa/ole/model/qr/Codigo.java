/*
 * Gson model of the share/create reply: a code and a nested Data that holds the invite link and
 * the QR image URL.
 */
package com.example.alexa.ole.model.qr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of share/create: the user's invite link and the URL of its QR image.
 */
public class Codigo {

    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private Data data;

    public Codigo() {
    }

    public long getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * getData is null when the reply has no data key, so check it before reading url or qrcode.
     */
    public static class Data {

        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("qrcode")
        @Expose
        private String qrcode;

        public Data() {
        }

        public String getUrl() {
            return url;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
