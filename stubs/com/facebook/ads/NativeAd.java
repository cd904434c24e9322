// Stand-in for the Audience Network SDK's NativeAd: a blank native ad, loaded without network.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfigBuilder<NativeAdListener> buildLoadAdConfig() {
        return new LoadConfigBuilder<>();
    }

    public void loadAd(LoadConfig<NativeAdListener> config) {
        load(config.listener);
    }
}
