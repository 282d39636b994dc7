/*
 * Measures the app's custom views under Robolectric. It checks the viewer's photo loaded through
 * Glide, AspectRatioImageView's modes and ancestor limit, ColumnGridLayoutManager's span counts,
 * and the checkbox preference's title wrapping. The photo helper builds an AspectRatioImageView
 * from attributes and gives it a 200x100 bitmap. The assertMeasured helper measures a view against
 * the given specs and checks the resulting size.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Test
    public void theViewersPhotoLoadsThroughGlideAndKeepsItsRatioWithinThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery53368_Content.class).putExtra("index_position", 0);
        Gallery53368_Content viewer = Robolectric.buildActivity(Gallery53368_Content.class, intent).setup().get();
        View page = PhotoViewerTest.page(viewer);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide loads asynchronously, so the test idles until the photo has a drawable, a measured
        // height and no pending layout.
        Idle.until(() -> photo.getDrawable() != null && photo.getMeasuredHeight() > 0 && !photo.isLayoutRequested());
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
        assertEquals(page.getWidth(), photo.getMeasuredWidth());
        // The expected width-to-height ratio is 1.6, allowed to vary by 0.02 for pixel rounding.
        assertEquals(64.0 / 40, (double) photo.getMeasuredWidth() / photo.getMeasuredHeight(), 0.02);
        assertTrue(photo.getMeasuredHeight() < page.getHeight());
    }

    @Test
    public void aspectRatioModesFitTheDrawable() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int box = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        // All cases use the 2:1 drawable in a 300x300 exact box. Mode 1 keeps the width: 300 / 2
        // gives a height of 150.
        assertMeasured(300, 150, photo(activity, "1", null), box, box);
        // Mode 2 keeps the height at 300 and doubles it to a width of 600, beyond the box.
        assertMeasured(600, 300, photo(activity, "2", null), box, box);
        // In mode 3 with an AT_MOST 400 height, the 300 width wins and gives 150.
        assertMeasured(300, 150, photo(activity, "3", null), box, MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
        // In mode 3, an exact width of 100 gives 100x50.
        assertMeasured(100, 50, photo(activity, "3", null), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), box);
        // Without a mode, the view keeps the box size unchanged.
        assertMeasured(300, 300, photo(activity, null, null), box, box);

        // A named ancestor, scaled by the ratios, can only shrink the box.
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.photo);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 400));
        // With both ratios at 0.5, the 200x400 ancestor gives a 100x200 limit. In mode 3 that
        // limit measures 100x50 instead of 300x150.
        AspectRatioImageView inner = photo(activity, "3", "0.5");
        ancestor.addView(inner);
        assertMeasured(100, 50, inner, box, box);
        // In a window where no ancestor carries that id, the walk ends at the root and the box stays whole.
        AspectRatioImageView unmatched = photo(activity, "3", "0.5");
        activity.setContentView(unmatched);
        assertMeasured(300, 150, unmatched, box, box);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spanCountComesNearTheDesignedColumnWidth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        ColumnGridLayoutManager layout = new ColumnGridLayoutManager(activity, 2);
        // With no list reference, and later with an unlaid list of width 0, the given count comes
        // back unchanged.
        assertEquals(2, layout.computeSpanCount(2));
        // The field is set directly so the manager can read the list's width without attaching to
        // it.
        layout.recyclerViewRef = new WeakReference<>(list);
        assertEquals(2, layout.computeSpanCount(2));

        list.layout(0, 0, 1080, 100);
        // At 1080 px a given count of 2 becomes 3, and a given count of 4 becomes 6, twice as
        // many.
        assertEquals(3, layout.computeSpanCount(2));
        assertEquals(6, layout.computeSpanCount(4));
        list.layout(0, 0, 200, 100);
        // At 200 px the result does not drop below the given 2.
        assertEquals(2, layout.computeSpanCount(2));

        // Attached again, the list starts from the count it was given, not from the raised one.
        list.layout(0, 0, 1080, 100);
        list.setLayoutManager(layout);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(list);
        // Re-adding must not recompute from the already raised 3.
        assertEquals(3, layout.getSpanCount());
        content.removeView(list);
        content.addView(list);
        assertEquals(3, layout.getSpanCount());
    }

    @Test
    public void aCheckboxPreferenceTitleWraps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(android.support.v7.preference.R.style.PreferenceThemeOverlay);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need a second line on a narrow screen");
        View view = LayoutInflater.from(activity).inflate(preference.getLayoutResource(), null);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // Forcing a single line first proves that binding is what lifts the limit to unlimited
        // lines.
        title.setSingleLine(true);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    private static AspectRatioImageView photo(Activity activity, String mode, String widthRatio) {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet();
        if (mode != null) {
            attributes.addAttribute(R.attr.mode, mode);
        }
        if (widthRatio != null) {
            // One value sets both ratios, and the named ancestor is looked up by @id/photo.
            attributes.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.heightRatio, widthRatio).addAttribute(R.attr.parentViewId, "@id/photo");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        // A 200x100 bitmap gives the 2:1 ratio behind every expected size above.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void assertMeasured(int width, int height, View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }
}
