// Stand-in for the Audience Network SDK's InterstitialAd: a blank full-screen ad. show reports
// displayed, then dismissed, on the main looper after the call returns.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {

    /** Number of loaded ads shown, for tests to see that an ad was shown. */
    public static int shows;

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadConfigBuilder<>();
    }

    public void loadAd(LoadConfig<InterstitialAdListener> config) {
        listener = config.listener;
        load(listener);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; returns false, reporting nothing, when none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shows++;
        final InterstitialAdListener current = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.onInterstitialDisplayed(InterstitialAd.this);
                    current.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
