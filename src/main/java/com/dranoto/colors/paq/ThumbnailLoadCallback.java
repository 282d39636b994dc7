package com.dranoto.colors.paq;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded drawable on its view, unless the view was meanwhile bound to another path.
 */
public class ThumbnailLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
