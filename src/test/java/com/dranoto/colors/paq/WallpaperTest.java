package com.dranoto.colors.paq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final Application app = RuntimeEnvironment.getApplication();
    @Before
    public void legacyMediaStore() {
        // The device's media index as an app targeting API 28 sees it: it takes rows by _data.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            private int rows;

            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                // The pre-increment gives each insert a distinct id of 1, 2 and so on.
                return ContentUris.withAppendedId(uri, ++rows);
            }

            public String getType(Uri uri) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /**
     * This is the folder the saved wallpapers are expected in.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Colors");

    @Test
    public void bothScreensSaveThePhotoAndOfferItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        // Group 1, position 0 is the grid's set-as item for red.jpg.
        grid.onContextItemSelected(item(1, 0));
        assertSetAs(grid, "wallpaper.jpg", "red.jpg");

        Intent open = new Intent(app, Gallery53368_Content.class).putExtra("index_position", 1);
        Gallery53368_Content viewer = Robolectric.buildActivity(Gallery53368_Content.class, open).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The second save in the folder is expected as wallpaper1.jpg, since wallpaper.jpg is
        // already there.
        assertSetAs(viewer, "wallpaper1.jpg", "green.jpg");
    }

    @Test
    public void withoutThePermissionItIsAskedForAndOnlyAGrantGoesOn() throws Exception {
        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        // Without the grant, the action requests permission with code 2 instead of saving.
        grid.onContextItemSelected(item(1, 2));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Drains the started intent so that the null checks below see only intents started by the
        // results.
        shadowOf(grid).getNextStartedActivity();
        // Nothing may be saved before a grant.
        assertFalse(folder.exists() && folder.list().length > 0);

        // A denial (-1) and an empty result array must both stop the action. Only a 0 result goes
        // on, saving blue.jpg from position 2.
        grid.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {-1});
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {0});
        assertSetAs(grid, "wallpaper.jpg", "blue.jpg");

        // With no index_position, the viewer is expected to show red.jpg, the first photo.
        Gallery53368_Content viewer = Robolectric.setupActivity(Gallery53368_Content.class);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity();
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {-1});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {0});
        assertSetAs(viewer, "wallpaper1.jpg", "red.jpg");
    }

    @Test
    public void theRationaleDialogAsksOnlyFromItsPositiveButton() {
        Gallery53368_Content viewer = Robolectric.setupActivity(Gallery53368_Content.class);
        // With a rationale due, the menu item shows a dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's posted work before checking that no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        // The rationale flag is still set, so the grid shows the dialog too, and its positive
        // button makes the request.
        grid.onContextItemSelected(item(1, 0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        // With activity checking on, starting an intent no activity resolves fails. This is the
        // case where the wallpaper is expected to be set directly.
        shadowOf(app).checkActivities(true);
        grid.onContextItemSelected(item(1, 0));
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The first change broadcast must toast, and a second one after the reset must not.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Consumes the activity's next started intent and checks its attach intent.
     */
    private void assertSetAs(Activity activity, String saved, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent must carry a content URI rather than a file path.
        assertEquals("content", attach.getData().getScheme());
        try (InputStream asset = app.getAssets().open("Gallery53368/gallery_0/" + photo)) {
            // The saved file must hold exactly the asset's bytes.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder, saved).toPath()));
        }
    }

    static MenuItem item(int group, int position) {
        // The position becomes the item id, and the group id is overridden because the app
        // dispatches on it.
        return new RoboMenuItem(position) {
            @Override
            public int getGroupId() {
                return group;
            }
        };
    }
}
