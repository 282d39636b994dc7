/*
 * Drives the home screen end to end. It checks the title, that the screen is not among its own
 * section classes, and the hidden ad container. It also checks the one section row labelled from
 * the manifest, that a tap starts that section exactly once, and the chooser the share menu item
 * opens.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void listsTheSectionsOpensOneOnceAndSharesTheApp() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Colors", home.getTitle().toString());
        // Is -1 because HomeActivity is not among its own section classes.
        assertEquals(-1, home.selectedIndex);
        assertEquals(View.GONE, home.findViewById(R.id.contentAdLayout).getVisibility());

        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler);
        assertTrue(list instanceof DetachingRecyclerView);
        assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The section array holds one name, so the list has one row.
        assertEquals(1, list.getChildCount());
        View entry = list.getChildAt(0);
        assertEquals("Gallery", ((TextView) entry.findViewById(android.R.id.text1)).getText().toString());

        // The second call returning null shows that the click started exactly one activity.
        entry.performClick();
        assertEquals(Gallery53368.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The share item's chooser must wrap a plain-text send whose text includes the app name.
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Colors"));
    }
}
