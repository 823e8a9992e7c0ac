// Stand-in for the Transferee library's ImageLoader (not served by any reachable registry): loads one
// image of the full-screen viewer into its ImageView.
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

public interface ImageLoader {
    void showImage(String imageUrl, ImageView imageView);
}
