/*
 * Names the ad units passed to the ad network: one for the content banner and one for the
 * interstitial.
 */
package com.dranoto.colors.paq;

/**
 * The app's ad settings.
 */
final class AdConfig {
    private AdConfig() {
    }

    static final class AdUnits {
        static final String CONTENT = "content";
        static final String INTERSTITIAL = "interstitial";

        private AdUnits() {
        }
    }
}
