/*
 * Keeps one process-wide cache of decoded asset photos, keyed by asset path. loadDrawable answers
 * from the cache at once, or starts a Glide decode of the asset, capped at the texture limits once
 * they are known. The result is reported through a ThumbnailLoadCallback when it lands, and the
 * callback's own check decides whether the view still wants it.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the photos the app has loaded, by asset path.
 */
public final class AppStateManager {
    private static AppStateManager instance;
    private final Context context;
    /**
     * Filled only from Glide's ready callback and never cleared here, so each decoded photo stays
     * as long as the singleton does.
     */
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private AppStateManager(Context context) {
        // The application context is kept, so the singleton holds no screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two callers cannot both create an instance; the first caller's context
     * is the one used.
     */
    public static synchronized AppStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStateManager(context);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is held. Otherwise returns null, loads the asset in the
     * background, within the screen's texture limits, and hands the drawable to the callback.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Zero means the limit has not been read yet, so the original size is asked for; for
        // example, limits of 2048 by 0 ask for at most 2048 px wide with no height cap.
        int width = TextureLimits.maxBitmapWidth > 0 ? TextureLimits.maxBitmapWidth : Target.SIZE_ORIGINAL;
        int height = TextureLimits.maxBitmapHeight > 0 ? TextureLimits.maxBitmapHeight : Target.SIZE_ORIGINAL;
        // atMost makes Glide downsample so the bitmap comes out no larger than width by height.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, loaded);
                        callback.onDrawableLoaded(loaded);
                    }
                });
        // Null tells the caller the drawable will come through the callback; the same path asked
        // for twice before it arrives starts two loads.
        return null;
    }
}
