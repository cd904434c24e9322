/*
 * Receives the result of AdManager.loadAdmobFull: a loaded ad is published in the static
 * admobInterstitial with a content callback attached, and a failure clears it and marks a retry
 * for the next scheduleAdmobFull or showAdmobFull call.
 */
package com.free.language.voice.translator.activity;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdmobFullLoadCallback extends InterstitialAdLoadCallback {

    final AdManager adManager;
    final Context context;

    AdmobFullLoadCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Static, so showAdmobFull on any AdManager instance sees this ad.
        AdManager.admobInterstitial = interstitialAd;
        AdManager.admobInterstitial.setFullScreenContentCallback(
                new AdmobFullContentCallback(this)
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.e("ADMOB_AD :", "FAILED TO LOAD");

        AdManager.admobInterstitial = null;
        AdManager.admobFullLoading = false;
        // Picked up by the next scheduleAdmobFull or showAdmobFull, which clears both flags and
        // loads again.
        AdManager.admobRetryPending = true;
    }
}
