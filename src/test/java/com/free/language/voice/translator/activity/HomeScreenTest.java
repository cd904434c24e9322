/*
 * Tests the home screen: button wiring, the AdMob native ad, the offline and update dialogs, the
 * rate dialog shown on back, store links with and without a market handler, and the privacy page
 * online and offline. The helpers settings, start and goOffline are also used by AdManagerTest.
 */
package com.free.language.voice.translator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.free.language.voice.translator.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The app's own package, expected in the rate and share links.
     */
    static final String PKG = "com.free.language.voice.translator";

    /**
     * An editor on the preferences file the app reads its ad and update keys from; nothing is
     * stored until commit().
     */
    static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppKeys.PREFS_NAME, 0).edit();
    }

    /**
     * idle() runs only the tasks already due on the main looper, without advancing the clock the
     * way AdManagerTest.idle() does.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The data URI of the next activity the screen started; each call removes that intent from the
     * queue.
     */
    static String nextUri(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * With no active network info, the app treats the device as offline.
     */
    static void goOffline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Every listed button has a click listener, and with Home_Native set to "admob" the container
     * holds an AdMob native view that includes its media view.
     */
    @Test
    public void onlineStartWiresButtonsAndShowsAdmobNativeAd() {
        settings().putString("Home_Native", "admob").putBoolean("IsAdmobNativeShow", true).commit();
        MainActivity activity = start();
        for (int id : new int[] {R.id.btn_camera_scan, R.id.btn_gallery_scan, R.id.more_app_file_manager,
                R.id.more_app_hd_video_player, R.id.more_app_mix_audio_to_video, R.id.btnprivacy}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        assertNotNull(container.getChildAt(0).findViewById(R.id.ad_media));
    }

    /**
     * When offline, the screen shows a "No Internet Available" dialog whose positive button
     * finishes the activity; the idle lets the click's work run before the check.
     */
    @Test
    public void offlineStartShowsNoInternetAndOkFinishes() {
        goOffline();
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A stored VersionCode of "2" brings up a showing update dialog. Its update button opens the
     * http store page of the package named in Force_Update_PackageName.
     */
    @Test
    public void newerStoredVersionShowsUpdateDialogThatOpensTheStore() {
        settings().putString("VersionCode", "2").putString("Force_Update_PackageName", "com.example.newer").commit();
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnupdate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.newer", nextUri(activity));
    }

    /**
     * The rate dialog is built at start, with an AdMob native ad chosen by BackNative, but stays
     * hidden until back is pressed. Its rate button opens the market link, share starts a chooser
     * around a send intent whose text holds the store link, and exit finishes the activity.
     */
    @Test
    public void rateDialogComesOnBackAndRatesSharesExits() {
        settings().putString("BackNative", "admob").putBoolean("IsAdmobNativeShow", true).commit();
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = activity.dialog;
        ViewGroup ad = dialog.findViewById(R.id.native_Ads);
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=" + PKG, nextUri(activity));
        dialog.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PKG));
        dialog.findViewById(R.id.btnexit).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each more-app button opens the market link of its own package.
     */
    @Test
    public void moreAppButtonsOpenTheirStorePages() {
        MainActivity activity = start();
        activity.findViewById(R.id.more_app_file_manager).performClick();
        assertEquals("market://details?id=com.example.universalfilemanager", nextUri(activity));
        activity.findViewById(R.id.more_app_hd_video_player).performClick();
        assertEquals("market://details?id=com.example.hdvideoplayer", nextUri(activity));
        activity.findViewById(R.id.more_app_mix_audio_to_video).performClick();
        assertEquals("market://details?id=com.free.mix.audio.to.video", nextUri(activity));
    }

    /**
     * checkActivities(true) makes startActivity fail for any intent that nothing resolves. Only
     * the https store pages get a browser, so the market links fail, and both the rate button and
     * the more-app button fall back to the web pages.
     */
    @Test
    public void storeLinksOpenTheWebPageWithoutAMarketApp() {
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String web : new String[] {"https://play.google.com/store/apps/details?id=" + PKG,
                "https://play.google.com/store/apps/details?id=com.example.hdvideoplayer"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        activity.dialog.findViewById(R.id.btnrate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, nextUri(activity));
        activity.findViewById(R.id.more_app_hd_video_player).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.hdvideoplayer", nextUri(activity));
    }

    /**
     * The privacy button starts PrivacyPolicy. The same intent loads the remote policy page while
     * online, and the bundled privacy_policy.html asset after goOffline.
     */
    @Test
    public void privacyButtonOpensPolicyOnlineOrBundledOffline() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnprivacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicy online = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        WebView page = online.findViewById(R.id.webView);
        assertEquals("https://privacy.example/privacy-policy", shadowOf(page).getLastLoadedUrl());
        goOffline();
        PrivacyPolicy offline = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        page = offline.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }
}
