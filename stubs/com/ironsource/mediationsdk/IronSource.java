// Stand-in for the IronSource SDK's entry point: a blank interstitial that loads and shows
// without network. Every report reaches the listener on the main looper after the call returns.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    /** When false, interstitial loads report a load failure instead of ready. */
    public static boolean fill = true;

    /** Number of ready interstitials shown, for tests to see that an ad was shown. */
    public static int shows;

    private static InterstitialListener listener;
    private static boolean ready;

    private IronSource() {
    }

    /** Ad units that can be initialized. */
    public enum AD_UNIT {
        INTERSTITIAL
    }

    /** Init; the stand-in needs no setup. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** Loads an interstitial: reports ready, or a load failure when fill is off. */
    public static void loadInterstitial() {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
                InterstitialListener current = listener;
                if (current == null) {
                    return;
                }
                if (filled) {
                    current.onInterstitialAdReady();
                } else {
                    current.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
                }
            }
        });
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /** Whether an interstitial is ready to show. */
    public static boolean isInterstitialReady() {
        return ready;
    }

    /** Shows the ready interstitial: reports opened, shown, then closed; with none ready, a show failure. */
    public static void showInterstitial(String placement) {
        final boolean shown = ready;
        if (shown) {
            shows++;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener current = listener;
                if (current == null) {
                    return;
                }
                if (shown) {
                    current.onInterstitialAdOpened();
                    current.onInterstitialAdShowSucceeded();
                    current.onInterstitialAdClosed();
                } else {
                    current.onInterstitialAdShowFailed(new IronSourceError(509, "No ad ready"));
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
