package com.dranoto.colors.paq;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, refuses to open when its feature is off,
 * and sets up the content view, the title and the up button.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    /**
     * The theme the manifest gives this activity.
     */
    protected int getThemeStyle() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return R.style.AppTheme;
        }
    }

    protected void initActivity() {
        setupContentView();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void refreshAds() {
    }

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    protected abstract boolean isFeatureEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    public static class FeatureFlags {
        /**
         * "none" names no feature to unlock, so it is always on.
         */
        public boolean isEnabled(Activity activity, String key) {
            return "none".equals(key);
        }
    }
}
