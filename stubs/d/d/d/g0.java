// Stand-in for the IronSource SDK's entry point: a blank interstitial that loads and shows
// without network. Every report reaches the listener on the main looper after the call returns.
package d.d.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import d.d.d.q1.c_2;
import d.d.d.t1.l;

public class g0 {

    /** When false, interstitial loads report a(c_2) instead of c(). */
    public static boolean fill = true;

    /** Number of ready interstitials shown, for tests to see that an ad was shown. */
    public static int shows;

    private static l listener;
    private static boolean ready;

    private g0() {
    }

    /** Ad units that can be initialized. */
    public enum a {
        INTERSTITIAL
    }

    /** Init; the stand-in needs no setup. */
    public static void a(Activity activity, String appKey, a adUnit) {
    }

    /** Loads an interstitial: reports c() when ready, or a(c_2) when fill is off. */
    public static void c() {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
                l current = listener;
                if (current == null) {
                    return;
                }
                if (filled) {
                    current.c();
                } else {
                    current.a(new c_2(509, "No fill"));
                }
            }
        });
    }

    /** Sets the interstitial listener. */
    public static void d(l interstitialListener) {
        listener = interstitialListener;
    }

    /** Whether an interstitial is ready to show. */
    public static boolean b() {
        return ready;
    }

    /** Shows the ready interstitial: reports h(), i(), then g(); with none ready, f(c_2). */
    public static void e(String placement) {
        final boolean shown = ready;
        if (shown) {
            shows++;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                l current = listener;
                if (current == null) {
                    return;
                }
                if (shown) {
                    current.h();
                    current.i();
                    current.g();
                } else {
                    current.f(new c_2(509, "No ad ready"));
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
