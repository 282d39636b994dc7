/*
 * Abstract base activity for dashboard screens. onCreate either hides the action bar or records
 * where this screen sits among the dashboard activity names. It then loads a content ad when the
 * subclass asks for one. The options menu adds a share item that launches a share intent, and
 * other items go to MenuActionHandler before the superclass. Subclasses decide the action bar and
 * ad behaviour.
 */
package com.dranoto.colors.paq;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {

    /**
     * -1 means no match. The index is only computed when the action bar is not hidden.
     */
    int selectedIndex = -1;
    private ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(shouldHideActionBar()) {

            final ActionBar actionBar = getSupportActionBar();

            if(actionBar != null) {

                actionBar.hide();
            }
        }
        else if(selectedIndex == -1) {
            final String dashboardItemNames[] = getDashboardActivityNames();
            int ndx;
            final String className = getClass().getName();
            final String packageName = getPackageName() + ".";
            final int dashboardItemCount = dashboardItemNames.length;
            for (ndx = 0; ndx < dashboardItemCount; ++ndx) {
                // Entries must be names relative to the application package. With a package of
                // com.example, an entry "HomeActivity" matches com.example.HomeActivity.
                if (className.equals(packageName + dashboardItemNames[ndx])) {
                    break;
                }
            }
            // If the loop ran to the end without a break, ndx equals the count and the screen gets
            // no selected index.
            selectedIndex = ndx == dashboardItemCount ? -1 : ndx;
        }
        if(shouldShowContentAd()) {
            AdBannerHelper.loadContentAd(
                    this,
                    (LinearLayout)findViewById(R.id.contentAdLayout));
        }
        AdBannerHelper.onScreenCreated();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        MenuItem itemShare;
        // The share item is added in code after the menu resource is inflated, with order 0.
        itemShare = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (itemShare != null) {
            itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (itemShare != null) {
                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                itemShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume () {
        super.onResume ();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if(logoView != null) {

            logoView.setImageDrawable(null);
            logoView.setBackgroundDrawable(null);
            logoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here before the shared menu handler sees the item.
        if (item.getItemId() == R.id.share) {

            startActivity(DeviceFlags.createShareIntent(this));
            return true;
        }
        // Short-circuit evaluation means the superclass is asked only when MenuActionHandler
        // returns false.
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

}
