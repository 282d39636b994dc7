package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods; the
 * Android 15 jar the tests run on lacks it, so WallpaperManager could not load without this
 * empty stand-in.
 */
public final class WallpaperDescription {
}
