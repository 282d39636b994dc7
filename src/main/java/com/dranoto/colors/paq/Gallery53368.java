/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open, share or set one as
 * wallpaper. onCreate sizes the thumbnails from the display and wires a RecyclerView to
 * PhotoAdapter. Its view holders send taps to onItemClick and build a context menu whose item id
 * is the photo position. onContextItemSelected sends the wallpaper entry through a storage
 * permission check (request code 2) before applyWallpaper. applyWallpaper either streams the asset
 * into WallpaperManager or copies it to the public pictures folder and offers a "set as" chooser.
 * wallpaperPending links a direct wallpaper write to WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery53368
  extends AndromoActivity
  implements ItemClickListener
{
  /**
   * Static, so it is computed once per process from DeviceFlags; PhotoViewHolder also reads it to
   * decide which context menu entries to add.
   */
  private static boolean wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  private static AndromoActivity.FeatureFlags featureFlags = new AndromoActivity.FeatureFlags();
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means not yet loaded; onCreate fills it from MenuActionHandler only while it still holds
   * -1.
   */
  int selectedIndex = -1;
  /**
   * Request code used by the rationale dialog's permission request; it is set to 2 so the result
   * reaches the case handled in onRequestPermissionsResult.
   */
  int storageRequestCode;
  private int cachedIndex = -1;
  /**
   * True from the start of a direct wallpaper write until WallpaperReceiver sees the change
   * broadcast and shows the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Remembers the chosen photo across the asynchronous permission request, so
   * onRequestPermissionsResult knows which photo to apply after a grant.
   */
  private int pendingPhotoIndex;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int thumbSize = 0;
  private int columnCount = 0;
  /**
   * 1 gives a spaced grid; 0 or any other value gives a single-column list.
   */
  private int layoutMode = 1;

  // Copies the photo asset into the public pictures folder and returns its file uri.
  private Uri prepareImageFile(int position, boolean asWallpaper)
  {
    String assetPath = getPhotoAssetPath(position);
    File targetFile = null;
    // An empty asset path means no file is configured for this position, and null is returned
    // without touching storage.
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, so "sunset.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // For a wallpaper the base name becomes "wallpaper" but the asset's extension is kept, so
        // "sunset.png" is saved as wallpaper.png, or wallpaper1.png if that file already exists.
        if (asWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        File directory;
        // API 8 and later ask the platform for the public Pictures directory; older versions build
        // the same path under the external storage root. Both end in a Colors subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Colors");
        }
        else
        {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Colors");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String path = directory.getAbsolutePath();
        if (path != null) {
          path = uniqueFilePath(path, fileName, extension);
        }
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null) {
            targetFile = new File(fileUri.getPath());
          }
        }
        else
        {
          fileUri = null;
        }
        if (targetFile != null) {
          try
          {
            // The copy finishes before the scan broadcast, so the media scanner indexes the
            // complete file.
            copyStream(getResources().getAssets().openFd(assetPath), targetFile);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          }
          catch (IOException e)
          {
            // A copy error is only logged; the uri is returned either way.
            e.printStackTrace();
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  /**
   * Returns a MediaStore content uri for the file. It looks up the images row whose _data column
   * equals the absolute path, and if none exists and the file is on disk, it inserts a row with
   * that path and returns the resolver's uri. If the file does not exist, it returns null.
   */
  private static Uri findMediaUri(Context context, File file)
  {
    String absolutePath = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      // The id is read before the cursor is closed; an id of 42 yields the images content uri with
      // "/42" appended.
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    if (file.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", absolutePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  // Appends a counter to the name until no file with that name exists in the directory.
  private static String uniqueFilePath(String directory, String baseName, String extension)
  {
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int counter = 0;
    // Example: with image.jpg and image1.jpg present, the loop tries image.jpg, then image1.jpg,
    // and returns the path ending in image2.jpg.
    while (file.exists())
    {
      counter++;
      fileName = baseName + counter + extension;
      file = new File(directory, fileName);
    }
    // The result is a file uri string, not a bare path; prepareImageFile parses it back.
    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Copies the asset descriptor's bytes into the file in 8 KB chunks, logging any IOException
   * before rethrowing it to the caller.
   */
  private static void copyStream(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    byte[] buffer = new byte[8192];
    BufferedOutputStream output = null;
    BufferedInputStream input = null;
    try
    {
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      while (true)
      {
        int read = input.read(buffer);
        // read returns -1 at end of stream; otherwise only the bytes actually read, from 1 to
        // 8192, are written.
        if (read == -1) {
          break;
        }
        output.write(buffer, 0, read);
      }
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      // Closing happens in finally, so the streams are closed after a failed copy as well as after
      // a successful one.
      try
      {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a grid position to an asset path under Gallery53368/gallery_0/ using the
   * Gallery53368_photo_files array, and returns "" for an empty entry. The position must lie
   * within that array, which is indexed in parallel with the Gallery53368_photo_index_files array
   * that PhotoAdapter shows.
   */
  private String getPhotoAssetPath(int position)
  {
    String[] files = getResources().getStringArray(com.dranoto.colors.paq.R.array.Gallery53368_photo_files);
    String path;
    if (files[position] != "")
    {
      path = "Gallery53368/gallery_0/" + files[position];
    }
    else
    {
      path = "";
    }
    return path;
  }

  private void applyWallpaper(int position)
  {
    if (wallpaperEnabled)
    {
      // Below API 9, unless WallpaperCompat asks for the chooser, the asset is written straight to
      // WallpaperManager; in every other case showSetAsChooser lets another app set it.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.useChooser()))
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
        {
          try
          {
            // Set before setStream, so the wallpaper-changed broadcast that follows finds it true
            // and WallpaperReceiver shows the success toast.
            wallpaperPending = true;
            InputStream stream = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(stream);
            }
            finally
            {
              // Closed in finally, so the asset stream is released even when setStream throws.
              stream.close();
            }
            getString(com.dranoto.colors.paq.R.string.Gallery53368_activity_title);
            return;
          }
          catch (IOException e)
          {
            // Cleared on failure, so a later wallpaper change made elsewhere does not produce a
            // success toast.
            wallpaperPending = false;
            Toast.makeText(this, com.dranoto.colors.paq.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      showSetAsChooser(position);
    }
  }

  private void showSetAsChooser(int position)
  {
    if (wallpaperEnabled)
    {
      String assetPath = getPhotoAssetPath(position);
      if (assetPath != "")
      {
        // wallpaperEnabled is true inside this branch, so the copy is saved under the "wallpaper"
        // base name.
        Uri savedUri = prepareImageFile(position, wallpaperEnabled);
        Uri mediaUri = findMediaUri(this, new File(savedUri.getPath()));
        if (mediaUri != null)
        {
          Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
          attachIntent.setDataAndType(mediaUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");
          // The read and write grants let the chosen app open the content uri without holding
          // storage permission of its own.
          attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(attachIntent, getString(com.dranoto.colors.paq.R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getString(com.dranoto.colors.paq.R.string.Gallery53368_activity_title);
          try
          {
            startActivity(chooser);
          }
          catch (ActivityNotFoundException e)
          {
            // If no app handles ATTACH_DATA, the WallpaperCompat fallback is tried first;
            // otherwise the asset is streamed into WallpaperManager as on old versions.
            if (WallpaperCompat.hasFallbackHandler())
            {
              WallpaperCompat.openFallbackHandler(this);
              return;
            }
            try
            {
              if (assetPath != "")
              {
                try
                {
                  wallpaperPending = true;
                  InputStream stream = getResources().getAssets().open(assetPath);
                  try
                  {
                    WallpaperManager.getInstance(this).setStream(stream);
                  }
                  finally
                  {
                    stream.close();
                  }
                  getString(com.dranoto.colors.paq.R.string.Gallery53368_activity_title);
                }
                catch (IOException ioException)
                {
                  wallpaperPending = false;
                  Toast.makeText(this, com.dranoto.colors.paq.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            }
            catch (NullPointerException nullPointerException)
            {
            }
          }
        }
      }
    }
  }

  @Override
  protected final boolean isHomeActivity()
  {
    return false;
  }

  /**
   * Opens the detail activity, looked up by name at run time, and does nothing if that class
   * cannot be loaded. CLEAR_TOP brings an existing instance forward, and index_position tells it
   * which photo to show.
   */
  @Override
  public final void onItemClick(int position)
  {
    Class contentClass;
    try
    {
      contentClass = Class.forName("com.dranoto.colors.paq.Gallery53368_Content");
    }
    catch (ClassNotFoundException e)
    {
      return;
    }

    Intent intent = new Intent(this, contentClass);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("index_position", position);
    ActivityLauncher.start(this, intent);
  }

  @Override
  public final String[] getActivityClasses()
  {
    return getResources().getStringArray(com.dranoto.colors.paq.R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType()
  {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle()
  {
    return getString(com.dranoto.colors.paq.R.string.Gallery53368_activity_title);
  }

  @Override
  protected final boolean isFeatureEnabled()
  {
    return featureFlags.isEnabled(this, "none");
  }

  @Override
  protected final void setupContentView()
  {
    setContentView(com.dranoto.colors.paq.R.layout.photo_index_main);
  }

  @Override
  public final void refreshAds()
  {
    super.refreshAds();
    // The banner goes into contentAdLayout from photo_index_main, so setupContentView must already
    // have run.
    AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(com.dranoto.colors.paq.R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * The item id carries the adapter position and the group id the action (1 wallpaper, 3 share),
   * as added in PhotoViewHolder.onCreateContextMenu.
   */
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();

    // -1 is RecyclerView's value for a holder with no adapter position; such items go to the
    // superclass.
    if (position != -1) {
      String message;
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled)
          {
            this.storageRequestCode = 2;
            // Stored before any prompt because the permission result arrives later in
            // onRequestPermissionsResult.
            this.pendingPhotoIndex = position;
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            {
              // If the user refused before, a dialog explains why, and only its OK button sends
              // the request; Cancel leaves the wallpaper unset.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                message = getString(com.dranoto.colors.paq.R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                      ActivityCompat.requestPermissions(Gallery53368.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery53368.this.storageRequestCode);
                  }

                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return true;
              }
              ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
              return true;
            }
            // When the permission is already held, the wallpaper is applied at once.
            applyWallpaper(this.pendingPhotoIndex);
          }
          return true;
        case 2:
          return true;
        case 3:
          if (shareEnabled)
          {
            Intent intent;

            if (shareEnabled) {
              intent = new Intent("android.intent.action.SEND");
              intent.setType("image/jpeg");
              String assetPath = getPhotoAssetPath(position);
              if (assetPath != "") {
                // No file copy is made for sharing: the stream extra is a content uri under the
                // app's FileAssetProvider authority with the asset path appended.
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dranoto.colors.paq.provider.FileAssetProvider/" + assetPath));
                intent = Intent.createChooser(intent, getString(com.dranoto.colors.paq.R.string.share_using));
              } else {
                intent = null;
              }
            } else {

              intent = null;
            }
            if (intent != null)
              startActivity(intent);
          }
          return true;
        default:
          return super.onContextItemSelected(item);
      }
    }

    return super.onContextItemSelected(item);
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(this.wallpaperReceiver, filter);
    if (this.selectedIndex == -1)
      this.selectedIndex = MenuActionHandler.getSelectedIndex(this);
    initActivity();
    this.recyclerView = ((RecyclerView)findViewById(com.dranoto.colors.paq.R.id.recycler));
    if (this.recyclerView != null) {
      Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
      // Example: a 1000x1920 display gives min(333, 640) = 333; 1000 / 333 = 3, but 3 is below
      // 3.003, so there are 4 columns and the thumbnails become 1000 / 4 = 250 pixels. A 1080-wide
      // display gives 3 columns of 360.
      this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.columnCount = (display.getWidth() / this.thumbSize);
      // Rounds the column count up whenever the width does not divide evenly, so the recomputed
      // thumbnails fill the width.
      if ((double)this.columnCount < (double)display.getWidth() / (double)this.thumbSize)
        this.columnCount = (1 + this.columnCount);
      this.thumbSize = (display.getWidth() / this.columnCount);
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, this.columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      this.recyclerView.setLayoutManager(layoutManager);
      this.adapter = new PhotoAdapter(this, this.thumbSize, this);
      // The spacing decoration is added only in grid mode.
      if (this.layoutMode == 1)
        this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      this.recyclerView.setAdapter(adapter);
    }
    AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(com.dranoto.colors.paq.R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      case 2:
        // An empty grantResults array, as after a cancelled request, leaves the wallpaper unset.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          applyWallpaper(this.pendingPhotoIndex);
        }
        break;
    }
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onStop()
  {
    super.onStop();
  }

  /**
   * Binds the file names from Gallery53368_photo_index_files to square thumbnails, whose bitmaps
   * come from AppStateManager, either from its cache or through a load callback.
   */
  public static final class PhotoAdapter
    extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    Resources resources;
    String[] fileNames;
    private int thumbSize;
    private ItemClickListener clickListener;
    private AppStateManager bitmapCache = null;
    int fileListResId = com.dranoto.colors.paq.R.array.Gallery53368_photo_index_files;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener)
    {
      this.inflater = LayoutInflater.from(context);
      this.bitmapCache = AppStateManager.getInstance(context);
      this.resources = context.getResources();
      this.fileNames = this.resources.getStringArray(this.fileListResId);
      this.thumbSize = thumbSize;
      this.clickListener = listener;
    }

    public final int getItemCount()
    {
      return this.fileNames.length;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
      if ((photoHolder == null) || (photoHolder.thumbnail == null)) {
        return;
      }
      // Uses the same folder prefix as getPhotoAssetPath, so thumbnail and full photo share a
      // directory.
      final String assetPath = "Gallery53368/gallery_0/" + this.fileNames[position];
      ThumbnailLoadCallback loadCallback = new ThumbnailLoadCallback(photoHolder.thumbnail, assetPath);
      // The tag records which asset this view expects while a load may still be running; it is
      // cleared when loadDrawable returns a drawable at once.
      photoHolder.thumbnail.setTag(assetPath);
      BitmapDrawable cachedDrawable = bitmapCache.loadDrawable(assetPath, loadCallback);

      if (cachedDrawable != null)
      {
        photoHolder.thumbnail.setImageDrawable(cachedDrawable);
        photoHolder.thumbnail.setTag(null);
      }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(com.dranoto.colors.paq.R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
    }

    public static final class PhotoViewHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private ItemClickListener listener;

      public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener)
      {
        super(itemView);
        this.listener = listener;

        itemView.setOnClickListener(this);
        // The context menu listener is attached only when at least one of wallpaper or share is
        // enabled, so a long press otherwise opens no menu.
        if ((Gallery53368.wallpaperEnabled) || (Gallery53368.shareEnabled)) {
          itemView.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = ((ImageView)itemView.findViewById(com.dranoto.colors.paq.R.id.thumbnail));
        if (this.thumbnail != null) {
          // Square size comes from the thumbSize computed in onCreate.
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }

      public final void onClick(View view)
      {
        if (this.listener != null) {
          int position = getAdapterPosition();
          this.listener.onItemClick(position);
        }
      }

      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The position becomes the menu item id, which onContextItemSelected reads back to find
        // the photo.
        int position = getAdapterPosition();
        menu.setHeaderTitle(com.dranoto.colors.paq.R.string.photo_context_menu_title);
        if (Gallery53368.wallpaperEnabled)
          menu.add(1, position, 0, com.dranoto.colors.paq.R.string.photo_context_menu_wallpaper);
        if (Gallery53368.shareEnabled)
          menu.add(3, position, 0, com.dranoto.colors.paq.R.string.photo_context_menu_share);
      }
    }
  }

  /**
   * Non-static inner class, so it can read and clear the activity's wallpaperPending flag.
   */
  final class WallpaperReceiver extends BroadcastReceiver
  {
    private WallpaperReceiver()
    {
    }

    public final void onReceive(Context context, Intent intent)
    {
      // The toast appears only for wallpaper changes this activity started directly; clearing the
      // flag allows one toast per write.
      if (Gallery53368.this.wallpaperPending)
      {
        Toast.makeText(context, com.dranoto.colors.paq.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery53368.this.wallpaperPending = false;
      }
    }
  }
}
