/*
 * Checks the photo viewer: that it opens at the index_position extra, its theme, and the page's
 * title and caption. It also checks the caption menu toggle and that its state survives
 * recreation, and the long-press context menu. The second test checks that pages coming into view
 * during a scroll take the current caption state rather than the one they stored.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @Test
    public void showsThePhotoAskedForAndTogglesItsCaption() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery53368_Content.class).putExtra("index_position", 2);
        ActivityController<Gallery53368_Content> controller = Robolectric.buildActivity(Gallery53368_Content.class, intent).setup();
        Gallery53368_Content viewer = controller.get();
        // getThemeResId is not public, so it is read by reflection.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(viewer, "getThemeResId"));
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", text(viewer, R.id.title).getText().toString());
        assertEquals("A blue photo, square.", text(viewer, R.id.caption).getText().toString());
        assertEquals(View.VISIBLE, text(viewer, R.id.caption).getVisibility());

        // The captions item hides the caption on the current page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, text(viewer, R.id.caption).getVisibility());

        // Recreation must keep both the current page and the hidden caption.
        viewer = controller.recreate().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, text(viewer, R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, text(viewer, R.id.caption).getVisibility());

        // A long press opens the context menu registered in PhotoViewerFragment, which must offer
        // exactly wallpaper and share, in that order.
        page(viewer).findViewById(R.id.photo).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }

    @Test
    public void pagesScrolledIntoViewTakeTheCurrentCaptionState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery53368_Content.class).putExtra("index_position", 0);
        Gallery53368_Content viewer = Robolectric.buildActivity(Gallery53368_Content.class, intent).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Jumps without a smooth scroll; the new page must start with its caption hidden.
        viewer.pager.setCurrentItem(2, false);
        assertEquals(View.GONE, text(viewer, R.id.caption).getVisibility());

        // The page before the current one is fetched by position and forced visible, to check that
        // a scroll resets it.
        PhotoViewerFragment previous = (PhotoViewerFragment) viewer.pagerAdapter.photoFragments.get(1).get();
        previous.setCaptionVisible(true, false);
        // Scrolling halfway onto page 1 must apply the current hidden state to it again.
        viewer.onPageScrolled(1, 0.5f, 0);
        assertEquals(View.GONE, previous.getView().findViewById(R.id.caption).getVisibility());
    }

    /**
     * Returns the current page's view, found through the adapter's per-position fragment
     * references.
     */
    static View page(Gallery53368_Content viewer) {
        return viewer.pagerAdapter.photoFragments.get(viewer.pager.getCurrentItem()).get().getView();
    }

    static TextView text(Gallery53368_Content viewer, int id) {
        return (TextView) page(viewer).findViewById(id);
    }
}
