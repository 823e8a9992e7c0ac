/*
 * Gson model of the recommend reply: a list of DataBean tiles, each with an id, a name and two
 * picture URLs. DataBean is a static nested class, so Gson can build it without an outer instance.
 * Its name and recommendPic setters let a tile be built or changed on the client after parsing.
 */
package com.example.alexa.ole.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of index/recommend: the recommended category tiles of the home screen.
 */
public class TjBean {

    /**
     * Null, not empty, when the reply has no "data".
     */
    @SerializedName("data")
    @Expose
    private List<DataBean> data = null;

    public TjBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("categoryId")
        @Expose
        private String categoryId;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        /**
         * The tile image URL.
         */
        @SerializedName("apPic")
        @Expose
        private String apPic;
        /**
         * Only set on the local "more" tile; the adapter shows apPic.
         */
        @SerializedName("recommendPic")
        @Expose
        private String recommendPic;

        public DataBean() {
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getApPic() {
            return apPic;
        }

        public String getRecommendPic() {
            return recommendPic;
        }

        public void setRecommendPic(String recommendPic) {
            this.recommendPic = recommendPic;
        }
    }
}
