/*
 * RecyclerView that drops its adapter when removed from its window.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView (Context context) {
        super(context);
    }

    public DetachingRecyclerView (Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachingRecyclerView (
            Context context, 
            AttributeSet attributeSet,
            int defStyle) {
        
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onDetachedFromWindow () {
        super.onDetachedFromWindow ();
        // Passing true removes and recycles the current item views as the adapter is set to null.
        // A reattached view shows nothing until an adapter is set again.
        swapAdapter(null, true);
    }
}
