/*
 * Banner image loader that passes whatever path object the banner gives straight to Glide,
 * center-crops the result into the view and shows the launcher icon until it arrives.
 */
package com.example.alexa.ole.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws the home banner's images (URLs) with Glide.
 */
public class MyJudicialImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(imageView);
    }
}
