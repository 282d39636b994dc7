/*
 * Checks that sharing a photo works from both the gallery grid and the full-screen viewer. Each
 * screen must start a chooser that wraps an ACTION_SEND intent, and the intent's stream URI must
 * read back exactly the bytes of the bundled asset. The shared helper takes the activity's next
 * started intent and checks it, comparing its bytes against the asset helper's read from
 * Gallery53368/gallery_0. Two further tests check that a failed copy starts nothing and that a
 * missing asset's FileNotFoundException names its URI.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bothScreensShareThePhotosBytes() throws Exception {
        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri fromGrid = shared(grid, "red.jpg").getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider must answer an OpenableColumns query whose display name and size match the
        // asset file.
        try (Cursor cursor = app.getContentResolver().query(fromGrid, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("red.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Index 2 is expected to open blue.jpg, the third photo.
        Intent open = new Intent(app, Gallery53368_Content.class).putExtra("index_position", 2);
        Gallery53368_Content viewer = Robolectric.buildActivity(Gallery53368_Content.class, open).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((shared(viewer, "blue.jpg").getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theViewerSharesNothingWhenItsCopyFails() throws Exception {
        Intent open = new Intent(app, Gallery53368_Content.class).putExtra("index_position", 0);
        Gallery53368_Content viewer = Robolectric.buildActivity(Gallery53368_Content.class, open).setup().get();
        // Storage that can't take the copy: the files folder is a plain file.
        File files = viewer.getFilesDir();
        // Replacing the files folder with an ordinary file makes any copy into it fail, and the
        // assert checks that this setup succeeded.
        assertTrue(files.delete() && files.createNewFile());
        // The menu item still counts as handled, yet no chooser may follow.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aMissingAssetFailsWithItsUriInTheMessage() {
        // The path points into the asset folder at a name that has no asset.
        Uri missing = Uri.parse("content://com.dranoto.colors.paq.provider.FileAssetProvider/Gallery53368/gallery_0/none.jpg");
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    /**
     * Consumes the activity's next started intent, so calling it twice on one activity would check
     * a later intent or null.
     */
    private Intent shared(Activity activity, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream shared = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset(photo), shared.readAllBytes());
        }
        return send;
    }

    private byte[] asset(String photo) throws Exception {
        try (InputStream asset = app.getAssets().open("Gallery53368/gallery_0/" + photo)) {
            return asset.readAllBytes();
        }
    }
}
