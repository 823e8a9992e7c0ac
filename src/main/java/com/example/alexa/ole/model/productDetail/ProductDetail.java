package com.example.alexa.ole.model.productDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of goods_spu/get: one product with its SKUs, spec groups, labels, pictures and
 * recommendations.
 */
public class ProductDetail {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("data")
    @Expose
    private Data data;

    public ProductDetail() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("spuId")
        @Expose
        private String spuId;
        @SerializedName("spuName")
        @Expose
        private String spuName;
        @SerializedName("sn")
        @Expose
        private String sn;
        @SerializedName("cover")
        @Expose
        private String cover;
        /**
         * Extra banner image URLs; the screen appends the cover to this list.
         */
        @SerializedName("pics")
        @Expose
        private List<String> pics = null;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("originPrice")
        @Expose
        private String originPrice;
        @SerializedName("stock")
        @Expose
        private String stock;
        /**
         * Video URL; empty or absent hides the play button.
         */
        @SerializedName("video")
        @Expose
        private String video;
        /**
         * HTML as "zh@@other"; empty or absent shows the plain detail text instead.
         */
        @SerializedName("content")
        @Expose
        private String content;
        /**
         * At least one; the first is the default SKU.
         */
        @SerializedName("skus")
        @Expose
        private List<ProductSku> skus = null;
        /**
         * Spec groups a product with several SKUs is chosen by; ProductSku.specIds names one item
         * per group.
         */
        @SerializedName("specs")
        @Expose
        private List<ProductSpec> specs = null;
        @SerializedName("labels")
        @Expose
        private List<ProductLabel> labels = null;
        @SerializedName("recommendSpus")
        @Expose
        private List<RecommendSpus> recommendSpus = null;

        public Data() {
        }

        public String getSpuId() {
            return spuId;
        }

        public String getSpuName() {
            return spuName;
        }

        public String getSn() {
            return sn;
        }

        public String getCover() {
            return cover;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getStock() {
            return stock;
        }

        public String getVideo() {
            return video;
        }

        public String getContent() {
            return content;
        }

        public List<ProductSku> getSkus() {
            return skus;
        }

        public List<ProductSpec> getSpecs() {
            return specs;
        }

        public List<ProductLabel> getLabels() {
            return labels;
        }

        public List<RecommendSpus> getRecommendSpus() {
            return recommendSpus;
        }
    }
}
