// Stand-in for the AdMob SDK's VideoController: returned by a native ad, does nothing.
package com.google.android.gms.ads;

public class VideoController {
}
