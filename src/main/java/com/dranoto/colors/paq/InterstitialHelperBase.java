/*
 * Base for interstitial ad helpers that hold a continuation Runnable and decide, from the
 * ContinueMode value that getState reports, when it runs. requestAd stores the action and runs it
 * at once when the mode is BEFORE_SHOW or AFTER_SHOW or when ads are disabled. ON_STOP runs it
 * from onActivityStopped, and ON_STOP_OR_DESTROY also from onActivityDestroyed. Each of these
 * paths signals AdBannerHelper.onInterstitialDone. Static fields shared by all helpers record the
 * audio item that was playing when a watched pause arrives.
 */
package com.dranoto.colors.paq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    /**
     * While true, AudioServiceReceiver stores the next paused audio item in lastAudioItem and then
     * clears this flag.
     */
    static boolean awaitingPause;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    static AudioItem lastAudioItem;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    boolean adsEnabled;
    private Runnable pendingAction;

    public InterstitialHelperBase() {
        super();
        this.adsEnabled = true;
    }

    /**
     * Clearing the action after it runs means later calls do nothing until requestAd stores a new
     * one.
     */
    private void runPendingAction() {
        if(this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected abstract int getState();

    protected abstract boolean isEnabled();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    public String getAdKey() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    /**
     * Returns isEnabled. For example, in BEFORE_SHOW mode with ads disabled, the action runs once
     * in the first branch; the second branch then finds it cleared but calls onInterstitialDone a
     * second time.
     */
    public final boolean requestAd(Runnable action) {
        this.pendingAction = action;
        if(this.getState() == ContinueMode.BEFORE_SHOW) {
            this.runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        boolean enabled = this.isEnabled();
        if(!enabled || this.getState() == ContinueMode.AFTER_SHOW) {
            this.runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        return enabled;
    }

    /**
     * onInterstitialDone is signalled on every stop, whatever the mode.
     */
    protected final void onActivityStopped() {
        if(this.getState() == ContinueMode.ON_STOP || this.getState() == ContinueMode.ON_STOP_OR_DESTROY) {
            this.runPendingAction();
        }

        AdBannerHelper.onInterstitialDone();
    }

    /**
     * Only ON_STOP_OR_DESTROY runs the action here; onInterstitialDone is signalled on every
     * destroy.
     */
    protected final void onActivityDestroyed() {
        if(this.getState() == ContinueMode.ON_STOP_OR_DESTROY) {
            this.runPendingAction();
        }

        AdBannerHelper.onInterstitialDone();
    }

    /**
     * Acts only on broadcasts whose action matches and whose state extra names a PlaybackState
     * constant, since valueOf throws on any other name. A Paused state while awaitingPause is set
     * stores the broadcast's audio item; other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {
            super();
        }

        @Override  // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                if(!"".equals(intent.getAction())) {
                    return;
                }

                String stateName = intent.getStringExtra("");
                switch(AudioPlayer.PlaybackState.valueOf(stateName)) {
                    case Paused: {
                        if(InterstitialHelperBase.awaitingPause) {
                            InterstitialHelperBase.lastAudioItem = (AudioItem)intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPause = false;
                        }

                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

}
