/*
 * Tests how AdManager picks, shows and reloads interstitial and native ads across AdMob, Facebook
 * and IronSource, steered by the preference keys written through HomeScreenTest.settings().
 * Results are read from AdManager's static fields and from the static shows counters, while the
 * static fill flags decide whether loads succeed. Because all of this state is static, each test
 * begins from the reset in resetAds and ends with fill turned back on.
 */
package com.free.language.voice.translator.activity;

import static com.free.language.voice.translator.activity.HomeScreenTest.settings;
import static com.free.language.voice.translator.activity.HomeScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.free.language.voice.translator.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clears the stored interstitials, the loading and retry flags and the show counters, so each
     * assertEquals(1, ...) counts only the current test's shows.
     */
    @Before
    public void resetAds() {
        AdManager.admobInterstitial = null;
        AdManager.fbInterstitial = null;
        AdManager.admobFullLoading = AdManager.admobRetryPending = false;
        AdManager.fbFullLoading = AdManager.fbRetryPending = false;
        InterstitialAd.shows = com.facebook.ads.InterstitialAd.shows = IronSource.shows = 0;
    }

    /**
     * Without this, a test that switches fill off would leave the later tests with failing loads.
     */
    @After
    public void fillAgain() {
        AdRequest.fill = Ad.fill = IronSource.fill = true;
    }

    /**
     * Advancing the main looper by three seconds also runs callbacks posted with a delay, which a
     * plain idle() would leave queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards lets
     * the interstitial shown at start load and appear.
     */
    static VoiceActivity startVoice() {
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        idle();
        return activity;
    }

    static RelativeLayout container(MainActivity activity) {
        return activity.findViewById(R.id.ad_container);
    }

    /**
     * A preloaded AdMob interstitial is shown once when the voice screen opens, and a new one
     * replaces it, so admobInterstitial is afterwards a different non-null object.
     */
    @Test
    public void voiceScreenShowsPreloadedAdmobAdAndReloadsAfterClose() {
        settings().putString("Search_Full", "admob").putBoolean("IsAdmobPerload", true)
                .putBoolean("IsAdmobFullShow", true).commit();
        new AdManager(app).loadAdmobFull(app);
        idle();
        InterstitialAd preloaded = AdManager.admobInterstitial;
        startVoice();
        assertEquals(1, InterstitialAd.shows);
        assertNotNull(AdManager.admobInterstitial);
        assertNotSame(preloaded, AdManager.admobInterstitial);
    }

    /**
     * With both networks unfilled, the AdMob load ends with a pending retry, its loading flag
     * cleared and no ad kept. The Facebook load keeps its ad object and stays marked as loading,
     * so a second loadFbFull reuses that same object. Once fill returns, the next voice start
     * clears both retries and, under "both", shows Facebook first; the start after that shows
     * AdMob.
     */
    @Test
    public void bothAlternatesAndEachStartRetriesFailedPreloads() {
        settings().putString("Search_Full", "both").putBoolean("IsAdmobPerload", true).putBoolean("IsFbPerload", true)
                .putBoolean("IsAdmobFullShow", true).putBoolean("IsFbFullShow", true).commit();
        AdRequest.fill = Ad.fill = false;
        AdManager ads = new AdManager(app);
        ads.loadAdmobFull(app);
        ads.loadFbFull(app);
        idle();
        assertTrue(AdManager.admobRetryPending && !AdManager.admobFullLoading);
        assertNull(AdManager.admobInterstitial);
        assertTrue(AdManager.fbRetryPending && AdManager.fbFullLoading);
        com.facebook.ads.InterstitialAd failed = AdManager.fbInterstitial;
        ads.loadFbFull(app);
        idle();
        assertSame(failed, AdManager.fbInterstitial);

        AdRequest.fill = Ad.fill = true;
        startVoice();
        assertFalse(AdManager.admobRetryPending || AdManager.fbRetryPending);
        assertEquals(1, com.facebook.ads.InterstitialAd.shows);
        assertEquals(0, InterstitialAd.shows);
        startVoice();
        assertEquals(1, InterstitialAd.shows);
        assertEquals(1, com.facebook.ads.InterstitialAd.shows);
    }

    /**
     * Fill is switched off only after each load, so each showFbFull can show only what was already
     * preloaded: first the Facebook ad, then, with no Facebook ad left, the preloaded AdMob one,
     * and last IronSource once it is set up.
     */
    @Test
    public void preloadedShowFallsFromFbToAdmobToIronSource() {
        settings().putBoolean("IsAdmobFullShow", true).putBoolean("IsFbFullShow", true).commit();
        VoiceActivity activity = startVoice();
        AdManager ads = new AdManager(app);
        ads.loadFbFull(app);
        idle();
        Ad.fill = false;
        ads.showFbFull(app, activity);
        idle();
        assertEquals(1, com.facebook.ads.InterstitialAd.shows);

        ads.loadAdmobFull(app);
        idle();
        AdRequest.fill = false;
        ads.showFbFull(app, activity);
        idle();
        assertEquals(1, InterstitialAd.shows);

        IronSourceHelper.initInterstitial(activity);
        idle();
        ads.showFbFull(app, activity);
        idle();
        assertEquals(1, IronSource.shows);
        assertEquals(1, InterstitialAd.shows);
    }

    /**
     * With no preload keys set, each voice start loads on the spot for Search_Full "fb". It falls
     * back to AdMob when Facebook is unfilled, and to IronSource when both are unfilled.
     */
    @Test
    public void adLoadedOnTheSpotFallsFromFbToAdmobToIronSource() {
        settings().putString("Search_Full", "fb").putBoolean("IsAdmobFullShow", true)
                .putBoolean("IsFbFullShow", true).commit();
        VoiceActivity activity = startVoice();
        assertEquals(1, com.facebook.ads.InterstitialAd.shows);
        Ad.fill = false;
        startVoice();
        assertEquals(1, InterstitialAd.shows);
        AdRequest.fill = false;
        IronSourceHelper.initInterstitial(activity);
        idle();
        startVoice();
        assertEquals(1, IronSource.shows);
        assertEquals(1, InterstitialAd.shows);
    }

    /**
     * The Facebook native view renders as a TextView reading "Ad" at 800 pixels high. When it
     * fails, isFailLoad decides what follows: true puts an AdMob native view in its place, and
     * false hides the container.
     */
    @Test
    public void homeFbNativeRendersAndItsFailureGoesToAdmobOrCollapses() {
        settings().putString("Home_Native", "fb").putBoolean("isFbNativeShow", true)
                .putBoolean("IsAdmobNativeShow", true).commit();
        View ad = container(start()).getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        assertEquals(800, ad.getLayoutParams().height);
        Ad.fill = false;
        settings().putBoolean("isFailLoad", true).commit();
        assertTrue(container(start()).getChildAt(0) instanceof UnifiedNativeAdView);
        settings().putBoolean("isFailLoad", false).commit();
        assertEquals(View.GONE, container(start()).getVisibility());
    }

    /**
     * Each start() opens a new home screen, and consecutive starts alternate Facebook, AdMob,
     * Facebook.
     */
    @Test
    public void homeNativeBothAlternatesFbAndAdmob() {
        settings().putString("Home_Native", "both").putBoolean("isFbNativeShow", true)
                .putBoolean("IsAdmobNativeShow", true).commit();
        assertTrue(container(start()).getChildAt(0) instanceof TextView);
        assertTrue(container(start()).getChildAt(0) instanceof UnifiedNativeAdView);
        assertTrue(container(start()).getChildAt(0) instanceof TextView);
    }

    /**
     * The container is hidden when IsAdmobNativeShow is unset or AdMob is unfilled. Showing again
     * while offline hides it and removes the ad that was already in it.
     */
    @Test
    public void nativeContainerCollapsesWhenOffUnfilledOrOffline() {
        settings().putString("Home_Native", "admob").commit();
        assertEquals(View.GONE, container(start()).getVisibility());
        settings().putBoolean("IsAdmobNativeShow", true).commit();
        AdRequest.fill = false;
        assertEquals(View.GONE, container(start()).getVisibility());
        AdRequest.fill = true;
        MainActivity activity = start();
        RelativeLayout container = container(activity);
        assertEquals(1, container.getChildCount());
        HomeScreenTest.goOffline();
        activity.adManager.showAdmobNative(app, activity, container, false);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
