// Stand-in for the AdMob SDK's AdRequest: an empty request object, plus the switch that
// decides whether loads made with it fill or fail.
package com.google.android.gms.ads;

public class AdRequest {

    /** When false, interstitial and native loads report "no fill" instead of a blank ad. */
    public static boolean fill = true;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
