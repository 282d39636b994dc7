/*
 * The launcher screen: it lists the sections under the app name, is always enabled, keeps the
 * action bar, shows the content ad, and gets no up button because it is the home activity.
 */
package com.dranoto.colors.paq;

/**
 * The launcher: the home screen with the app's sections.
 */
public class HomeActivity extends DashboardActivity {
    private static AndromoActivity.FeatureFlags featureFlags = new AndromoActivity.FeatureFlags();

    @Override
    protected final boolean isHomeActivity() {
        return true;
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // FeatureFlags returns true for the "none" key, so this screen never finishes itself in
        // onCreate.
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        // The activity classes are the section names, so getSelectedIndex gives -1 here unless
        // HomeActivity is among them.
        return getDashboardActivityNames();
    }

    @Override
    protected final String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected final boolean shouldShowContentAd() {
        return true;
    }
}
