/*
 * Handles full-screen events for a preloaded AdMob interstitial: it resets AdManager's static
 * loading flags, and after a dismissal it starts the next preload with the AdManager and Context
 * kept in the load callback that attached it.
 */
package com.free.language.voice.translator.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdmobFullContentCallback extends FullScreenContentCallback {

    final AdmobFullLoadCallback loadCallback;

    AdmobFullContentCallback(AdmobFullLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Both flags are cleared first so loadAdmobFull passes its in-flight guard and reloads.
        AdManager.admobFullLoading = false;
        AdManager.admobRetryPending = false;
        loadCallback.adManager.loadAdmobFull(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Only the loading flag is reset here; no reload starts and admobInterstitial keeps the
        // ad.
        AdManager.admobFullLoading = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.admobFullLoading = false;
    }
}
