/*
 * Gson model for the article/get reply: a result code plus a nested Data that holds the article
 * body.
 */
package com.example.alexa.ole.model.help.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of article/get: one article, its content as HTML.
 */
public class HelpDetail {

    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private Data data;

    public HelpDetail() {
    }

    public long getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Wraps the single content field. getData returns null when the reply has no data key, so
     * callers must check it before calling getContent.
     */
    public static class Data {

        @SerializedName("content")
        @Expose
        private String content;

        public Data() {
        }

        public String getContent() {
            return content;
        }
    }
}
