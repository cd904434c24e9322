package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.util.Log;

import com.free.language.voice.translator.R;

import d.d.d.g0;
import d.d.d.q1.c_2;
import d.d.d.t1.l;

/**
 * Last fallback for interstitials.
 */
public class IronSourceHelper {

    public static void initInterstitial(final Activity activity) {
        g0.a(activity, activity.getResources().getString(R.string.iron_appkey), g0.a.INTERSTITIAL);

        g0.c();
        g0.d(new l() {
            @Override
            public void a(c_2 ironSourceError) {}

            @Override
            public void g() {
                // Each time this callback runs, initInterstitial is called again, which registers
                // another listener.
                initInterstitial(activity);
            }

            @Override
            public void f(c_2 ironSourceError) {}

            @Override
            public void i() {
            }

            @Override
            public void h() {
            }

            @Override
            public void k() {
            }

            @Override
            public void c() {
                Log.e("iron :","ads_loaded");

            }
        });
    }

    public static void showInterstitial(Activity activity) {
        // When g0.b() is false, the call initializes instead of showing, so nothing appears on
        // that call.
        if(g0.b()) {
            g0.e(activity.getResources().getString(R.string.iron_full));
        }
        else {
            initInterstitial(activity);
        }
    }
}
