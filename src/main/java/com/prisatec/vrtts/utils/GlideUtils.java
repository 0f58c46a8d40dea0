/*
 * Loads an image URL into an ImageView with Glide, showing the launcher icon while loading and
 * when loading fails.
 */
package com.prisatec.vrtts.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisatec.vrtts.R;

public class GlideUtils {

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(imageView);
    }
}
