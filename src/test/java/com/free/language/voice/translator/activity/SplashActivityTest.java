/*
 * Tests the splash screen's startup under Robolectric. Each test builds SplashActivity, gives it
 * window focus and waits until it starts another activity, then checks that the target is
 * MainActivity. Settings are read back from the shared preferences named by AppKeys.PREFS_NAME.
 * The first test serves settings from StandInServer on port 8765 and counts interstitial shows,
 * the second serves malformed replies through Await.answering, and the last two run with no server
 * and with no active network.
 */
package com.free.language.voice.translator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash with focus until it has started an activity; returns that intent. */
    static Intent runSplash() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        // A one-element array lets the lambda hand the intent out, since a lambda may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // poll keeps the first non-null one and returns that same object rather than asking again.
        Await.until(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        return started[0];
    }

    static SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE; this is the file the assertions expect the splash to fill from
        // the settings reply.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppKeys.PREFS_NAME, 0);
    }

    @Test
    public void startStoresRemoteSettingsThenOpensHomeScreen() throws Exception {
        // Started before the splash and stopped in finally, so
        // startWithoutSettingsServerOpensHomeScreen gets no server on this port.
        StandInServer server = StandInServer.start(8765);
        // AdManager's fields are static and outlive a single test in the same JVM, so any cached
        // ad or pending load from earlier tests is cleared first.
        AdManager.admobInterstitial = null;
        AdManager.admobFullLoading = AdManager.admobRetryPending = false;
        // shows is a static running count, so the assertion compares the difference from this
        // baseline.
        int shows = InterstitialAd.shows;
        try {
            Intent started = runSplash();
            // Runs main-looper tasks due within 10 ms, so an ad show posted after navigation is
            // counted before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertEquals("splash ad", 1, InterstitialAd.shows - shows);
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("admob", settings().getString("Home_Native", null));
            assertEquals("1", settings().getString("VersionCode", null));
            assertEquals(RuntimeEnvironment.getApplication().getString(com.free.language.voice.translator.R.string.AFull),
                    settings().getString("Admob_Full", null));
            assertTrue(settings().getBoolean("IsSplash", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void badSettingsRepliesStoreNothingAndStillNavigate() throws Exception {
        // Three replies: an empty result array, a result holding only VersionCode, and text that
        // is not JSON. Preferences are not reset between iterations, so each check also covers the
        // replies before it; the body is the assertion message to show which one wrote.
        for (String body : new String[] {"{\"result\":[]}", "{\"result\":[{\"VersionCode\":\"3\"}]}", "<html>"}) {
            HttpServer server = Await.answering(body);
            try {
                Intent started = runSplash();
                assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
                assertTrue(body, settings().getAll().isEmpty());
            } finally {
                // A delay of 0 closes the server at once, without waiting for open exchanges.
                server.stop(0);
            }
        }
    }

    @Test
    public void startWithoutSettingsServerOpensHomeScreen() throws Exception {
        // No server is started here, so reaching MainActivity must not depend on a settings reply.
        Intent started = runSplash();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void offlineStartOpensHomeScreen() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent started = runSplash();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
