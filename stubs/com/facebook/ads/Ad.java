// Stand-in for the Audience Network SDK's Ad: the base of the interstitial and native ads. Loads
// need no network; the result is reported on the main looper after loadAd returns.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {

    /** When false, interstitial and native loads report an error instead of a blank ad. */
    public static boolean fill = true;

    boolean loaded;

    /** Posts the load result to the listener: onAdLoaded, or onError when fill is off. */
    void load(final AdListener listener) {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded(Ad.this);
                } else {
                    listener.onError(Ad.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** What loadAd takes: the listener that gets the result. */
    public static class LoadConfig<L extends AdListener> {

        final L listener;

        LoadConfig(L listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder<L extends AdListener> {

        private L listener;

        public LoadConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return new LoadConfig<>(listener);
        }
    }
}
