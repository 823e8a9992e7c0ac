package com.example.alexa.ole.model.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of article/list: one page of help articles in data.
 */
public class Help {

    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private DataHelp data;

    public Help() {
    }

    public long getCode() {
        return code;
    }

    public DataHelp getData() {
        return data;
    }
}
