/*
 * Stand-in for the ad network, which no registry here serves. It is not the network's code: it
 * has no ads, so every request goes unfilled and no interstitial is ever ready or shown.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdNetwork {
    private AdNetwork() {
    }

    /**
     * The banner's view, or null when no ad fills the unit.
     */
    public static View requestBanner(Context context, String adUnit) {
        return null;
    }

    public static void requestInterstitial(Context context, String adUnit) {
    }

    public static boolean isInterstitialLoaded(String adUnit) {
        return false;
    }

    /**
     * True when the interstitial was shown.
     */
    public static boolean showInterstitial(Activity activity, String adUnit) {
        return false;
    }
}
