package com.dranoto.colors.paq;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import adnetwork.AdNetwork;

/**
 * The app's interstitial helper over the ad network. A screen opens at once when no ad is ready;
 * after a shown ad, when the ad's screen stops or is destroyed.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    /**
     * The screen that asks for the ad; an interstitial shows over it.
     */
    Activity activity;

    InterstitialHelper(Context context) {
        appContext = context.getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        audioReceiver = new AudioServiceReceiver();
        localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
    }

    @Override
    protected int getState() {
        return ContinueMode.ON_STOP_OR_DESTROY;
    }

    /**
     * True when an interstitial is shown now.
     */
    @Override
    protected boolean isEnabled() {
        return isReady() && showAd(activity);
    }

    @Override
    protected void loadAd() {
        if (!isLoaded()) {
            AdNetwork.requestInterstitial(appContext, AdConfig.AdUnits.INTERSTITIAL);
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        return AdNetwork.showInterstitial(activity, AdConfig.AdUnits.INTERSTITIAL);
    }

    @Override
    protected boolean isReady() {
        return adsEnabled && isLoaded();
    }

    @Override
    protected boolean isLoaded() {
        return AdNetwork.isInterstitialLoaded(AdConfig.AdUnits.INTERSTITIAL);
    }
}
