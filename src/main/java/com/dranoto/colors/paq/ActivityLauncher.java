package com.dranoto.colors.paq;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen through the interstitial helper, which starts it at the point its rules say.
 */
final class ActivityLauncher {
    private static InterstitialHelper interstitialHelper;

    private ActivityLauncher() {
    }

    static InterstitialHelper getInterstitialHelper() {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper(AndromoApplication.getInstance());
        }
        return interstitialHelper;
    }

    static void start(final Activity activity, final Intent intent) {
        InterstitialHelper helper = getInterstitialHelper();
        helper.activity = activity;
        helper.requestAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        // An interstitial shows from requestAd, so the screen is held no longer than that.
        helper.activity = null;
    }
}
