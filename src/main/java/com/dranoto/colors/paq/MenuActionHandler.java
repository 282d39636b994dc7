package com.dranoto.colors.paq;

import android.view.MenuItem;

/**
 * Menu handling shared by the app's screens.
 */
final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Position of the activity's class among its activity classes, or -1 when it is not one of them.
     */
    static int getSelectedIndex(AndromoActivity activity) {
        final String[] classes = activity.getActivityClasses();
        final String className = activity.getClass().getName();
        for (int ndx = 0; ndx < classes.length; ++ndx) {
            if (className.equals(activity.getPackageName() + "." + classes[ndx])) {
                return ndx;
            }
        }
        return -1;
    }

    /**
     * Up goes back to the screen this one was opened from. Returns true when the item was handled.
     */
    static boolean handleMenuItem(AndromoActivity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
