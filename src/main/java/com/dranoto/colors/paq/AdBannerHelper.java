package com.dranoto.colors.paq;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Fills the screens' ad containers; a container that gets no ad stays empty and hidden.
 */
final class AdBannerHelper {
    private AdBannerHelper() {
    }

    static void loadBanner(Activity activity, LinearLayout layout, String adUnit) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        View ad = AdNetwork.requestBanner(activity, adUnit);
        if (ad != null) {
            layout.addView(ad);
        }
        layout.setVisibility(ad != null ? View.VISIBLE : View.GONE);
    }

    static void loadContentAd(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdConfig.AdUnits.CONTENT);
    }

    /**
     * A new screen is up: an interstitial is readied for the next screen it opens.
     */
    static void onScreenCreated() {
        ActivityLauncher.getInterstitialHelper().loadAd();
    }

    /**
     * The interstitial is used up: the next one is readied.
     */
    static void onInterstitialDone() {
        onScreenCreated();
    }
}
