// Stand-in for the Transferee library's TransferConfig (not served by any reachable registry): what the
// full-screen viewer shows (the image URLs) and how it loads them.
package com.hitomi.tilibrary.transfer;

import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {
    final List<String> sourceUrlList;
    final ImageLoader imageLoader;

    private TransferConfig(Builder builder) {
        sourceUrlList = builder.sourceUrlList;
        imageLoader = builder.imageLoader;
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> sourceUrlList = new ArrayList<>();
        private ImageLoader imageLoader;

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            this.sourceUrlList.clear();
            if (sourceUrlList != null) this.sourceUrlList.addAll(sourceUrlList);
            return this;
        }

        public TransferConfig create() {
            return new TransferConfig(this);
        }
    }
}
