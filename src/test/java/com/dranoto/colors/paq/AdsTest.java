/*
 * Checks the ad plumbing under Robolectric. Each screen must start with its content ad container
 * empty and hidden, and each ContinueMode must run the caller's action exactly once, at its own
 * point. The audio receiver that InterstitialHelper registers must clear the awaiting-pause flag
 * only for a Paused broadcast carrying the action it listens for. A stub helper whose mode and
 * enablement can be switched drives the ContinueMode checks.
 */
package com.dranoto.colors.paq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void everyScreenOpensWithItsEmptyAdContainerHidden() {
        // Each of the three screens is taken through its setup lifecycle, and its content ad
        // container must end up gone with no child views.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(HomeActivity.class, Gallery53368.class, Gallery53368_Content.class)) {
            View ads = Robolectric.setupActivity(screen).findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, ads.getVisibility());
            assertEquals(0, ((android.view.ViewGroup) ads).getChildCount());
        }
    }

    @Test
    public void eachContinueModeRunsTheActionOnceAtItsPoint() {
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        // The counter is cumulative across modes, so each assertion expects one more run than the
        // previous mode left.
        Helper helper = new Helper();

        helper.state = ContinueMode.BEFORE_SHOW;
        // BEFORE_SHOW runs the action inside requestAd, which returns true while the stub reports
        // an ad enabled.
        assertTrue(helper.requestAd(action));
        assertEquals(1, runs[0]);
        helper.state = ContinueMode.AFTER_SHOW;
        // AFTER_SHOW also runs the action within the call.
        helper.requestAd(action);
        assertEquals(2, runs[0]);

        // ON_STOP waits: a destroy alone does not run the action, the first stop does, and a
        // second stop must not run it again.
        helper.state = ContinueMode.ON_STOP;
        helper.requestAd(action);
        helper.onActivityDestroyed();
        assertEquals(2, runs[0]);
        helper.onActivityStopped();
        helper.onActivityStopped();
        assertEquals(3, runs[0]);

        // ON_STOP_OR_DESTROY runs the action on whichever comes first; the stop after the destroy
        // must not run it a second time.
        helper.state = ContinueMode.ON_STOP_OR_DESTROY;
        helper.requestAd(action);
        assertEquals(3, runs[0]);
        helper.onActivityDestroyed();
        helper.onActivityStopped();
        assertEquals(4, runs[0]);

        // With no ad enabled, requestAd returns false and runs the action at once, even in a
        // waiting mode.
        helper.enabled = false;
        assertFalse(helper.requestAd(action));
        assertEquals(5, runs[0]);
    }

    @Test
    public void theRegisteredAudioReceiverTakesOnlyTheFirstAwaitedPause() {
        // Creating the shared helper is what registers its audio receiver with the local broadcast
        // manager.
        ActivityLauncher.getInterstitialHelper();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.awaitingPause = true;
        // sendBroadcastSync delivers before returning; a broadcast with a different action does
        // not reach the receiver, so the flag stays set.
        broadcasts.sendBroadcastSync(new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingPause);
        // The receiver's own action carrying Playing leaves the flag set; only Paused clears it.
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingPause);
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingPause);
    }

    /**
     * Stub whose mode and enablement the test sets directly; it always reports an ad as loaded,
     * ready and shown.
     */
    private static final class Helper extends InterstitialHelperBase {
        int state;
        boolean enabled = true;

        protected int getState() {
            return state;
        }

        protected boolean isEnabled() {
            return enabled;
        }

        protected void loadAd() {
        }

        protected boolean showAd(Activity activity) {
            return true;
        }

        protected boolean isReady() {
            return true;
        }

        protected boolean isLoaded() {
            return true;
        }
    }
}
