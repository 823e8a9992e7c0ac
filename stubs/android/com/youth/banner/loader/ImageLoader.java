// Stand-in for the youth Banner library's ImageLoader (not served by any reachable registry): draws one
// banner image (a URL, file, resource id... whatever was passed to Banner.setImages) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
