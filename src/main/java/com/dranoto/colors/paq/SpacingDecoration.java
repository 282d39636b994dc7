/*
 * Gives every item the same inset on all four sides, each half the spacing, so two neighbours
 * together sit the full spacing apart.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing, in dp, between neighbouring items.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // For example, 8 dp at density 2 is 16 px, halved to 8 px per side; a half pixel rounds
        // up, so 3 px of spacing gives 2 px per side.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
