/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry here
 * serves. Plain: it asks the platform for one image or one photo; crop, rotate and edit are not
 * rebuilt. Only the members that this app calls are here.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * What the app hands in to load the picker's thumbnails.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
