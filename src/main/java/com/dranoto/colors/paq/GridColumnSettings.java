package com.dranoto.colors.paq;

import android.content.Context;

/**
 * The home list's column settings, from resources.
 */
final class GridColumnSettings {
    private GridColumnSettings() {
    }

    static boolean hasPreferredColumnWidth(Context context) {
        return context.getResources().getBoolean(R.bool.has_preferred_column_width);
    }

    /**
     * The width, in pixels, that the list's columns were designed for.
     */
    static int getDesignWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.design_width);
    }
}
