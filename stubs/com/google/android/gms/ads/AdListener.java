// Stand-in for the AdMob SDK's AdListener: receives native load failures.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
