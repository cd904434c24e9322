/*
 * Wraps IronSource interstitials for AdManager's final fallback. initInterstitial initializes the
 * SDK with the app key from resources, requests a load and installs a listener that runs
 * initInterstitial again after each close so another ad loads. showInterstitial shows with the
 * placement name from resources when an ad is ready, and otherwise only starts initialization.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.util.Log;

import com.free.language.voice.translator.R;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceHelper {

    public static void initInterstitial(final Activity activity) {
        IronSource.init(activity, activity.getResources().getString(R.string.iron_appkey), IronSource.AD_UNIT.INTERSTITIAL);

        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}

            @Override
            public void onInterstitialAdClosed() {
                // Reinitializes and reloads after each close, with the same activity, so the next
                // showInterstitial can find an ad ready.
                initInterstitial(activity);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClicked() {
            }

            @Override
            public void onInterstitialAdReady() {
                Log.e("iron :","ads_loaded");

            }
        });
    }

    public static void showInterstitial(Activity activity) {
        // When IronSource.isInterstitialReady() is false, the call initializes instead of showing,
        // so nothing appears on that call.
        if(IronSource.isInterstitialReady()) {
            // R.string.iron_full names the placement to show.
            IronSource.showInterstitial(activity.getResources().getString(R.string.iron_full));
        }
        else {
            initInterstitial(activity);
        }
    }
}
