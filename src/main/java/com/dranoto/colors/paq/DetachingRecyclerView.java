package com.dranoto.colors.paq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView (Context thisInstance) {
        super(thisInstance);
    }

    public DetachingRecyclerView (Context thisInstance, AttributeSet attributeSet) {
        super(thisInstance, attributeSet);
    }

    public DetachingRecyclerView (
            Context thisInstance, 
            AttributeSet attributeSet,
            int defStyle) {
        
        super(thisInstance, attributeSet, defStyle);
    }

    @Override
    public void onDetachedFromWindow () {
        super.onDetachedFromWindow ();
        // Removing the adapter recycles the existing views and releases the adapter on detach. A
        // reattached view needs its adapter set again.
        swapAdapter(null, true);
    }
}
