package com.dranoto.colors.paq;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set a wallpaper besides the "set as" chooser, for old devices and for devices that have
 * no app taking ATTACH_DATA.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * True when an app takes "set as" for images, so the chooser can be used.
     */
    static boolean useChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system's wallpaper picker can be opened instead.
     */
    static boolean hasFallbackHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
