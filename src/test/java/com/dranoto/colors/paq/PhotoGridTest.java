/*
 * Checks the photo grid. There must be three thumbnails in square cells one span wide, and each
 * must show its asset at its decoded size once Glide has posted back. A tap must open the viewer
 * at that index, and up must finish the screen. A second grid must reuse the drawable
 * AppStateManager already holds.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    /**
     * Width and height of the three test photos, in grid order; the decoded drawables must match
     * them exactly, so no downsampling may happen.
     */
    private static final int[][] SIZES = {{64, 40}, {40, 64}, {48, 48}};

    @Test
    public void showsEveryPhotoAndATapOpensIt() throws Exception {
        Gallery53368 grid = Robolectric.setupActivity(Gallery53368.class);
        assertEquals("Gallery", grid.getTitle().toString());
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getChildCount());
        // A cell's width is the display width divided by the span count; for example, 480 px over
        // 3 spans is 160 px.
        int cellWidth = grid.getWindowManager().getDefaultDisplay().getWidth() / ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
        // Waits only on the last thumbnail and gives up after about 500 rounds of 10 ms, after
        // which the assertions below fail if it never arrived.
        Idle.until(() -> thumbnail(recycler, 2).getDrawable() != null);
        for (int i = 0; i < SIZES.length; i++) {
            ImageView thumbnail = thumbnail(recycler, i);
            assertEquals(cellWidth, thumbnail.getLayoutParams().width);
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            Drawable photo = thumbnail.getDrawable();
            assertEquals(SIZES[i][0], photo.getIntrinsicWidth());
            assertEquals(SIZES[i][1], photo.getIntrinsicHeight());
            // A null tag shows the callback set the drawable and cleared the view's pending path.
            assertNull(thumbnail.getTag());
        }

        recycler.getChildAt(1).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery53368_Content.class.getName(), open.getComponent().getClassName());
        // The viewer learns which photo to show from the index_position extra.
        assertEquals(1, open.getIntExtra("index_position", -1));

        shadowOf(grid).clickMenuItem(android.R.id.home);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aPhotoAlreadyHeldIsSetAtOnce() throws Exception {
        // The first grid waits for the decode, which puts the drawable in the process-wide cache.
        ImageView loaded = thumbnail((RecyclerView) Robolectric.setupActivity(Gallery53368.class).findViewById(R.id.recycler), 0);
        Idle.until(() -> loaded.getDrawable() != null);
        ImageView again = thumbnail((RecyclerView) Robolectric.setupActivity(Gallery53368.class).findViewById(R.id.recycler), 0);
        // The second grid must get the very same object straight from the cache, with no pending
        // path left on its view.
        assertSame(loaded.getDrawable(), again.getDrawable());
        assertNull(again.getTag());
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
