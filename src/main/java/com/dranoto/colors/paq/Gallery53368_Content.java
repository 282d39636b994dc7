/*
 * Shows the photos of one bundled gallery in a swipeable pager, and lets the user toggle captions,
 * share a photo or set it as wallpaper. Photo names come from a string array resource and resolve
 * to asset paths under the gallery's asset folder. PhotoPagerAdapter builds a PhotoViewerFragment
 * for each page and keeps weak references to them, so the caption toggle can reach the pages that
 * are still live. Sharing copies the asset into the app's private files folder and hands a
 * provider URI to a chooser. Setting a wallpaper first goes through the storage permission request
 * (request code 2), then either copies the photo into the public Pictures/Colors folder and opens
 * an "attach data" chooser on its media URI, or streams the asset straight into WallpaperManager,
 * with wallpaperPending and the WALLPAPER_CHANGED receiver confirming success. Caption visibility
 * is shared by all pages and survives recreation under the "CaptionState" key.
 */
package com.dranoto.colors.paq;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery53368_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances, created in the static initializer and asked by isFeatureEnabled
     * with the key "none".
     */
    private static AndromoActivity.FeatureFlags featureFlags;
    int selectedIndex;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 by requestStoragePermission before the rationale dialog can use it;
     * onRequestPermissionsResult matches the literal 2, so both must stay equal.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex;
    /**
     * Fixed at construction from DeviceFlags; it gates the wallpaper menu entries and both
     * wallpaper methods.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * created activity.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure; the
     * receiver shows the success toast only while it is true, then clears it.
     */
    private boolean wallpaperPending;
    /**
     * Current caption state for every page; getItem hands it to newly built fragments and it is
     * saved and restored under "CaptionState".
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate fetches it, so fragments built earlier would receive null.
     */
    private AppStateManager stateManager;

    private Uri saveToPictures(int position, boolean asWallpaper) {
        File targetFile = null;
        String assetPath = this.getPhotoPath(position);
        String baseName;
        if(assetPath == "") {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if(assetUri == null) {
            return null;
        }

        String lastPathSegment = assetUri.getLastPathSegment();
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // A wallpaper copy keeps only the asset's extension, so "flower.png" is saved as
        // "wallpaper.png", then "wallpaper1.png" on the next save.
        if(asWallpaper) {
            if(lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                baseName = "wallpaper";
            }
            else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        }
        else if(lastPathSegment == null || "".equals(lastPathSegment)) {
            baseName = "image";
            extension = ".jpg";
        }
        else {
            baseName = lastPathSegment;
        }

        File directory;
        // getExternalStoragePublicDirectory exists from API 8 (Froyo); older builds assemble the
        // same Pictures/Colors path from the storage root by hand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Colors");
        }
        else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Colors");
        }

        // Creates the folder and any missing parents on the first save.
        if(!directory.exists()) {
            directory.mkdirs();
        }

        String directoryPath = directory.getAbsolutePath();
        String targetPath;
        if(directoryPath != null) {
            targetPath = Gallery53368_Content.uniqueFilePath(directoryPath, baseName, extension);
        }
        else {
            targetPath = null;
        }

        Uri targetUri = targetPath != null ? Uri.parse(targetPath) : null;
        if(targetUri != null) {
            targetFile = new File(targetUri.getPath());
        }

        if(targetFile != null) {
            try {
                // openFd needs the asset's path relative to the assets root, which getPhotoPath
                // supplies.
                Gallery53368_Content.copyStream(this.getResources().getAssets().openFd(assetPath), targetFile);
                // The scan request lets the media store index the new file, which findMediaUri
                // then looks up.
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }

        return targetUri;
    }

    /**
     * Maps a file to a MediaStore image content URI: an existing row whose "_data" column equals
     * the absolute path gives EXTERNAL_CONTENT_URI plus its "_id" (for example id 42 gives
     * ".../images/media/42"). If there is no row but the file exists, a new row holding only that
     * path is inserted and its URI returned; otherwise the result is null. The cursor is closed on
     * every path once the result is known.
     */
    private static Uri findMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        Uri result;
        if(cursor != null && cursor.moveToFirst()) {
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
        }
        else if(file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            result = null;
        }

        if(cursor != null) {
            cursor.close();
        }

        return result;
    }

    private static String uniqueFilePath(String directory, String baseName, String extension) {
        int counter = 0;
        File file = new File(directory, baseName + extension);
        String fileName;
        // The loop's update step rebuilds the File from the new name after each body run, so
        // exists() is always tested on the latest candidate.
        for(fileName = baseName + extension; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Positions outside the adapter's range are ignored, which matters because onPageScrolled also
     * passes the page after the current one, and on the last page that index equals the count.
     */
    private void setCaptionsVisible(int position, boolean visible, boolean animate) {
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            // FragmentStatePagerAdapter.instantiateItem returns the fragment already held for the
            // position, or builds one through getItem, so this can create a page just to set its
            // caption.
            PhotoViewerFragment fragment = PhotoViewerFragment.class.cast(this.pagerAdapter.instantiateItem(this.pager, position));
            if(fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Copies an asset descriptor's bytes into a file in 8 KB chunks until read returns -1. Both
     * streams are closed in the finally block, and any IOException is printed and rethrown to the
     * caller.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener serves both buttons, so the listener must decide by the button it is given.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Builds a SEND intent for the photo at position by copying the asset into the app's private
     * files folder and exposing that copy through a file provider. The copy is named by the
     * current time in milliseconds plus the asset's extension, so "photo.png" becomes a name like
     * "123456.png". It returns null when sharing is off, the position has no photo, or any step
     * throws.
     */
    private Intent createShareIntent(int position) {
        if(this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);
                try {
                    InputStream input = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream output = new FileOutputStream(file);
                    while(true) {
                        int read = input.read(buffer, 0, 1024);
                        // A read of zero or less ends the copy.
                        if(read <= 0) {
                            break;
                        }

                        output.write(buffer, 0, read);
                    }

                    output.close();
                    input.close();
                    // The provider authority is the package name plus ".provider", because a raw
                    // file path from the private folder cannot be opened by another app.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // Without the read grant the receiving app cannot open the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                }
                catch(Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
     * null chooser, which callers skip.
     */
    private Intent createShareChooser(int position) {
        if(this.shareEnabled) {
            Intent intent = this.createShareIntent(position);
            if(intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Turns a page index into an asset path such as "Gallery53368/gallery_0/<name>"; an
     * out-of-range index or an empty array entry gives "", which callers treat as "no photo".
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] files = this.getResources().getStringArray(R.array.Gallery53368_photo_files);
        if(position >= 0 && position < files.length) {
            if(files[position] != "") {
                path = "Gallery53368/gallery_0/" + files[position];
            }

            return path;
        }

        return "";
    }

    /**
     * Sets the wallpaper for the photo at position when wallpapers are enabled. On Gingerbread and
     * later, or when WallpaperCompat asks for the chooser, it hands off to setWallpaperFromUri;
     * otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
                this.setWallpaperFromUri(position);
            }
            else {
                String assetPath = this.getPhotoPath(position);
                if(assetPath != "") {
                    try {
                        // Set before the stream call so that the WALLPAPER_CHANGED broadcast it
                        // causes finds the flag and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        finally {
                            stream.close();
                        }
                        this.getString(R.string.Gallery53368_activity_title);
                    }
                    catch(IOException e) {
                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into the public Pictures folder, resolves the copy to a MediaStore content
     * URI and offers it to an ATTACH_DATA chooser so another app can set it. If no activity can
     * take the chooser, WallpaperCompat's fallback handler is opened when there is one, otherwise
     * the asset is streamed into WallpaperManager as in setAsWallpaper. Nothing happens when no
     * media URI is found.
     */
    private void setWallpaperFromUri(int position) {
        if(!this.wallpaperEnabled) {
            return;
        }

        String assetPath = this.getPhotoPath(position);
        if(assetPath != "") {
            // wallpaperEnabled is true at this point, so the copy is saved under the "wallpaper"
            // base name.
            Uri savedUri = this.saveToPictures(position, this.wallpaperEnabled);
            Uri mediaUri = Gallery53368_Content.findMediaUri(this, new File(savedUri.getPath()));
            if(mediaUri != null) {
                Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                attachIntent.setDataAndType(mediaUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                // The grants let the chosen app read and write the media URI it receives.
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                // Needed so the chooser can start a task of its own.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getString(R.string.Gallery53368_activity_title);
                try {
                    this.startActivity(chooser);
                }
                catch(ActivityNotFoundException e) {
                    if(WallpaperCompat.hasFallbackHandler()) {
                        WallpaperCompat.openFallbackHandler(this);
                    }
                    else {
                        try {
                            if(assetPath == "") {
                                return;
                            }

                            try {
                                this.wallpaperPending = true;
                                InputStream stream = this.getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                }
                                finally {
                                    stream.close();
                                }
                                this.getString(R.string.Gallery53368_activity_title);
                            }
                            catch(IOException ioException) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(NullPointerException nullPointerException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the runtime flow for external storage write access before setting the wallpaper. If
     * access is already granted it sets the current page's wallpaper at once. Otherwise it shows
     * the rationale dialog when the system suggests one, or requests directly; the answer arrives
     * in onRequestPermissionsResult under code 2.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if(android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showPermissionDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override  // android.content.DialogInterface$OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        // The other button requests nothing.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            // The request code is read from the field when the button is pressed;
                            // requestStoragePermission set it to 2.
                            ActivityCompat.requestPermissions(Gallery53368_Content.this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery53368_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        }
        else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    static {
        Gallery53368_Content.featureFlags = new AndromoActivity.FeatureFlags();
    }

    /**
     * Captions start in their enabled state; onCreate replaces this with the saved state when
     * there is one.
     */
    public Gallery53368_Content() {
        super();
        this.selectedIndex = -1;
        this.useIntentIndex = true;
        this.wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.stateManager = null;
    }

    /**
     * During a drag both the page at position and the page to its right are visible, so both are
     * given the current caption state without animation.
     */
    @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        this.setCaptionsVisible(position, this.captionsVisible, false);
        this.setCaptionsVisible(position + 1, this.captionsVisible, false);
    }

    @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
    public final void onPageSelected(int position) {
        this.setCaptionsVisible(position, this.captionsVisible, false);
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final String getActivityType() {
        return "Photo";
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery53368_activity_title);
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final boolean isFeatureEnabled() {
        return Gallery53368_Content.featureFlags.isEnabled(this, "none");
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final void setupContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Detail screens use the pinned version of the two unpinned styles; any other style is
     * returned unchanged.
     */
    @Override  // com.dranoto.colors.paq.AndromoActivity
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        if(style == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return style;
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content banner into the same container that onCreate fills.
        AdBannerHelper.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    @Override  // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the context menu by group id, matching onCreateContextMenu: 1 starts the wallpaper
     * permission flow and 3 opens the share chooser. Group 2 is consumed with no action, and other
     * groups go to the base class.
     */
    @Override  // android.app.Activity
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if(currentItem == -1) {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId()) {
            case 1: {
                if(this.wallpaperEnabled) {
                    this.requestStoragePermission();
                }

                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                if(this.shareEnabled) {
                    Intent intent = this.createShareChooser(currentItem);
                    if(intent != null) {
                        this.startActivity(intent);
                    }
                }

                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
    }

    /**
     * The caption state and stateManager are set before the adapter exists, because getItem reads
     * both when it builds each page's fragment.
     */
    @Override  // com.dranoto.colors.paq.AndromoActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initActivity();
        // With no saved state, captions start in their enabled state; a saved state without the
        // key restores them as visible.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.stateManager = AppStateManager.getInstance(this);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Delivers WALLPAPER_CHANGED broadcasts to WallpaperSetReceiver, which confirms direct
        // wallpaper sets.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // The margin is 16 dp in pixels, e.g. 32 px at density 2.0.
        int pageMargin = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics()));
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if(this.useIntentIndex) {
            int startIndex = -1;
            Bundle extras = this.getIntent().getExtras();
            if(extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }

            if(startIndex != -1) {
                // The jump is not animated, so the pager opens directly on the requested page; -1
                // (the extra is missing) keeps the first page.
                this.pager.setCurrentItem(startIndex, false);
            }
        }

        AdBannerHelper.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    /**
     * Group ids 1 (wallpaper) and 3 (share) are the ones onContextItemSelected handles; each entry
     * appears only while its feature is enabled.
     */
    @Override  // android.app.Activity
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper entries from the inflated menu when those features are
     * off, and adds a share action with id R.id.share, always shown in the action bar, when
     * sharing is on.
     */
    @Override  // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override  // com.dranoto.colors.paq.AndromoActivity
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * The share and wallpaper items run their flows on the current page, and any other id except
     * captions goes to the base class. The captions item flips the shared state, animates the
     * change on the current page, then applies it without animation to every other page whose
     * fragment is still reachable.
     */
    @Override  // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId != R.id.captions) {
            switch(itemId) {
                case R.id.set_as_wallpaper: {
                    this.requestStoragePermission();
                    return true;
                }
                case R.id.share: {
                    // Null when the photo could not be copied for sharing.
                    Intent intent = this.createShareChooser(this.pager.getCurrentItem());
                    if(intent != null) {
                        this.startActivity(intent);
                    }
                    return true;
                }
                default: {
                    return super.onOptionsItemSelected(item);
                }
            }
        }

        // XOR with true flips the boolean.
        this.captionsVisible ^= true;
        int currentItem = this.pager.getCurrentItem();
        this.setCaptionsVisible(currentItem, this.captionsVisible, true);
        int index;
        for(index = 0; index < this.pagerAdapter.getCount(); ++index) {
            Fragment fragment = null;
            // A missing entry, a reference cleared by destroyItem or one emptied by garbage
            // collection yields null, and that page is skipped; it gets the new state when getItem
            // or a scroll next reaches it.
            WeakReference<Fragment> reference = this.pagerAdapter.photoFragments.get(index);
            if(reference != null) {
                fragment = reference.get();
            }

            PhotoViewerFragment photoFragment = PhotoViewerFragment.class.cast(fragment);
            if(index != currentItem && photoFragment != null) {
                photoFragment.setCaptionVisible(this.captionsVisible, false);
            }
        }

        return true;
    }

    @Override  // android.app.Activity
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here; when access is denied or the result is empty, nothing
     * happens.
     */
    @Override  // android.support.v4.app.FragmentActivity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override  // android.support.v7.app.AppCompatActivity
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The caption state is read before the base class restores the rest of the state.
        if(savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override  // android.app.Activity
    public void onResume() {
        super.onResume();
    }

    @Override  // android.support.v4.app.FragmentActivity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override  // android.app.Activity
    public void onStart() {
        super.onStart();
    }

    @Override  // android.app.Activity
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only for wallpaper changes this activity started through
     * WallpaperManager, because only that path sets wallpaperPending; changes made through the
     * chooser path leave it false.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override  // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if(Gallery53368_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery53368_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * One page per entry of the photo file array. photoFragments maps positions to weak
     * references, so the activity can reach live fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its map entry stays, so lookups for this position give
            // a reference to nothing.
            WeakReference<Fragment> reference = this.photoFragments.get(position);
            if(reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the count always matches getPhotoPath's
            // bounds.
            return Gallery53368_Content.this.getResources().getStringArray(R.array.Gallery53368_photo_files).length;
        }

        /**
         * Builds the page fragment from the file, title and caption at the same index, so the
         * titles and captions arrays need an entry for every file index.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery53368_Content.this.getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery53368_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery53368_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery53368_photo_captions);
                if(files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery53368/gallery_0/" + files[position], titles[position], captions[position], Gallery53368_Content.this.captionsVisible, Gallery53368_Content.this.stateManager);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for the position is replaced with one to the fragment now in
            // use; the cast relies on getItem building only PhotoViewerFragment pages.
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = this.photoFragments.get(position);
                if(reference != null) {
                    reference.clear();
                }

                this.photoFragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
