/*
 * Gson model for one entry of the help article list; it keeps only the id and the title, and each
 * stays null when its key is missing.
 */
package com.example.alexa.ole.model.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One help article title; articleId opens it through article/get.
 */
public class ListHelp {

    @SerializedName("articleId")
    @Expose
    private String articleId;
    @SerializedName("title")
    @Expose
    private String title;

    public ListHelp() {
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }
}
