package com.dranoto.colors.paq;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid that can raise the span count above the requested one so columns come closer to a preferred
 * width once the RecyclerView has a real width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView> (null);

    /**
     * Mirrors the last value passed to setSpanCount.
     */
    protected int spanCount;

    /**
     * The span count asked for. It is the baseline that computeSpanCount starts from, so a raised
     * count is never raised again on a later attach or layout.
     */
    private final int requestedSpanCount;

    // Constructor
    public ColumnGridLayoutManager (Context context, int spanCount) {
        super (context, spanCount);
        requestedSpanCount = spanCount;
    }

    /**
     * Returns defaultSpanCount unchanged when no RecyclerView is attached or its width is still 0.
     * The 0 case also schedules a recompute on the next global layout.
     */
    protected final int computeSpanCount (int defaultSpanCount) {

        RecyclerView recyclerView = recyclerViewRef.get ();
        if (recyclerView == null) return defaultSpanCount;

        if (recyclerView.getWidth () == 0) {

            // RecyclerView not ready yet, once it is ready we can compute the span count
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver ();
            viewTreeObserver.addOnGlobalLayoutListener (new SpanCountLayoutListener (recyclerView));

        } else {

            // RecyclerView is ready, but because of the preferred column width we might want to
            // increase the number of span count
            Context context = recyclerView.getContext ();
            if (GridColumnSettings.hasPreferredColumnWidth (context)) {
                // Compute the preferred column width for the default span count first
                int recyclerViewWidth = recyclerView.getWidth ();
                // For example, a design width of 720 with defaultSpanCount 2 gives a target of
                // 360. On a 1080 px view the deltas are 180 for 2 spans, 0 for 3 and 90 for 4, so
                // the loop stops at 4 and returns 3.
                int targetColumnWidth = GridColumnSettings.getDesignWidth (context) / defaultSpanCount;
                // Let's see if a larger span count is better for our needs
                int tmpSpanCount = defaultSpanCount;
                int bestDelta = Integer.MAX_VALUE;
                int previousDelta = Integer.MAX_VALUE;
                // Tries at most nine counts, from defaultSpanCount up to defaultSpanCount + 8, and
                // stops as soon as the delta starts growing again.
                for (int i = 0; i < 9; ++i) {
                    int nextTmpSpanCount = defaultSpanCount + i;
                    // Get the column width difference if nextTmpSpanCount is used
                    int actualDelta = Math.abs ((recyclerViewWidth / nextTmpSpanCount) - targetColumnWidth);
                    if (actualDelta < bestDelta) {
                        // The actual difference is the best so far, continue
                        tmpSpanCount = nextTmpSpanCount;
                        bestDelta = actualDelta;
                    } else if (actualDelta > previousDelta) {
                        // We are getting farther, use the best tmpSpanCount found
                        return tmpSpanCount;
                    }
                    previousDelta = actualDelta;
                }
                return tmpSpanCount;
            } else {
                // No preferred column width, keep the default span count
                recyclerView.getWidth ();
                return defaultSpanCount;
            }
        }
        return defaultSpanCount;
    }

    @Override
    public void onAttachedToWindow (RecyclerView view) {
        super.onAttachedToWindow (view);
        // The reference must be set before computeSpanCount runs, because that method reads it.
        recyclerViewRef = new WeakReference<RecyclerView> (view);
        setSpanCount (computeSpanCount (requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow (RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow (view, recycler);
        // Cleared so a later computation falls back to the default and never touches a detached
        // view.
        recyclerViewRef = new WeakReference<RecyclerView> (null);
    }

    @Override
    public void setSpanCount (int spanCount) {
        super.setSpanCount (spanCount);
        this.spanCount = spanCount;
    }

    // Inner classes
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener (RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout () {
            // RecyclerView is ready, let's compute the span count and set it
            // removeOnGlobalLayoutListener exists only from Jelly Bean onward. Older releases need
            // the older method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver ().removeGlobalOnLayoutListener (this);
            } else {
                recyclerView.getViewTreeObserver ().removeOnGlobalLayoutListener (this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager ();
            // If the width is still 0 here, computeSpanCount registers a fresh listener for the
            // next pass.
            layoutManager.setSpanCount (computeSpanCount (requestedSpanCount));
        }
    }
}
