/*
 * Shows a full-screen splash, fetches remote ad settings and then opens MainActivity. onCreate
 * sets up the shared preferences, the ad helpers and a one-second navigation runnable, then calls
 * fetchRemoteConfig, which posts the package name to a configured URL when a network is active. A
 * successful reply goes through applyRemoteConfig, which stores fields of the first result object
 * in preferences, may preload or schedule interstitials, and then schedules navigation. Being
 * offline, an HTTP failure or a parse error schedules navigation directly. The runnable leaves the
 * splash only while the window has focus; otherwise it sets timerFinished, and
 * onWindowFocusChanged posts a fresh navigation one second after focus returns.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.free.language.voice.translator.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Both handler and navigateRunnable are replaced in onWindowFocusChanged, so
     * scheduleNavigation always posts whichever runnable is current at the time of the call.
     */
    Handler handler;
    Runnable navigateRunnable;

    /**
     * Every path out of fetchRemoteConfig ends in exactly one call here: offline, HTTP failure, a
     * successful parse, or a parse exception.
     */
    private void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 1000);
    }

    AdManager adManager;
    /**
     * Falls back to 1 when the package manager cannot find this app's own package, so callers
     * always get a usable number.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignoring exception
        }
        return 1;
    }
    /**
     * Every key read below is required, because JSONObject.getString throws on a missing key. The
     * throw jumps to the catch, which skips the commit, so none of the values staged so far are
     * saved.
     */
    private void applyRemoteConfig(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonarr;
            jsonarr = jObject.getJSONArray("result");
            JSONObject json = null;
            // Only the first element of "result" is used; an empty array throws here, so nothing
            // is written and navigation still happens.
            json = jsonarr.getJSONObject(0);
            Log.e("RESPONSE :", jsonarr.toString());
            // An empty remote VersionCode is replaced by the installed app's own code as text; for
            // example, versionCode 12 is stored as "12".
            if (!json.getString("VersionCode").equals(""))
                prefsEditor.putString("VersionCode", json.getString("VersionCode"));
            else
                prefsEditor.putString("VersionCode", "" + getVersionCode(getApplicationContext()));
            // When this value is empty the stored key is left untouched, so a package name saved
            // on an earlier launch stays in effect.
            if (!json.getString("Force_Update_PackageName").equals(""))
                prefsEditor.putString("Force_Update_PackageName", json.getString("Force_Update_PackageName"));
            // Empty ad unit IDs fall back to the matching string resources, so these keys are
            // always written with a non-empty default.
            prefsEditor.putString("Admob_Banner", !json.getString("Admob_Banner").equals("") ? json.getString("Admob_Banner") : getResources().getString(R.string.ABanner));
            prefsEditor.putString("Admob_Full", !json.getString("Admob_Full").equals("") ? json.getString("Admob_Full") : getResources().getString(R.string.AFull));
            prefsEditor.putString("Admob_Native", !json.getString("Admob_Native").equals("") ? json.getString("Admob_Native") : getResources().getString(R.string.ANative));
            // Boolean.parseBoolean is true only for "true" in any letter case; "TRUE" gives true,
            // while "yes" or "1" give false. An empty value leaves the previously stored flag as
            // it was.
            if (!json.getString("IsAdmobBannerShow").equals(""))
                prefsEditor.putBoolean("IsAdmobBannerShow", Boolean.parseBoolean(json.getString("IsAdmobBannerShow")));
            if (!json.getString("IsAdmobFullShow").equals(""))
                prefsEditor.putBoolean("IsAdmobFullShow", Boolean.parseBoolean(json.getString("IsAdmobFullShow")));
            if (!json.getString("IsAdmobNativeShow").equals(""))
                prefsEditor.putBoolean("IsAdmobNativeShow", Boolean.parseBoolean(json.getString("IsAdmobNativeShow")));
            if (!json.getString("IsAdmobPerload").equals(""))
                prefsEditor.putBoolean("IsAdmobPerload", Boolean.parseBoolean(json.getString("IsAdmobPerload")));
            if (!json.getString("IsFbPerload").equals(""))
                prefsEditor.putBoolean("IsFbPerload", Boolean.parseBoolean(json.getString("IsFbPerload")));
            prefsEditor.putString("Fb_Banner", !json.getString("Fb_Banner").equals("") ? json.getString("Fb_Banner") : getResources().getString(R.string.FBanner));
            prefsEditor.putString("Fb_Full", !json.getString("Fb_Full").equals("") ? json.getString("Fb_Full") : getResources().getString(R.string.FFull));
            prefsEditor.putString("Fb_Native", !json.getString("Fb_Native").equals("") ? json.getString("Fb_Native") : getResources().getString(R.string.FNative));
            prefsEditor.putString("FB_NativeBanner", !json.getString("FB_NativeBanner").equals("") ? json.getString("FB_NativeBanner") : getResources().getString(R.string.FNativeBanner));
            if (!json.getString("IsFbBannerShow").equals(""))
                prefsEditor.putBoolean("IsFbBannerShow", Boolean.parseBoolean(json.getString("IsFbBannerShow")));
            if (!json.getString("IsFbFullShow").equals(""))
                prefsEditor.putBoolean("IsFbFullShow", Boolean.parseBoolean(json.getString("IsFbFullShow")));
            if (!json.getString("isFbNativeShow").equals(""))
                prefsEditor.putBoolean("isFbNativeShow", Boolean.parseBoolean(json.getString("isFbNativeShow")));
            if (!json.getString("isFbNativeBannerShow").equals(""))
                prefsEditor.putBoolean("isFbNativeBannerShow", Boolean.parseBoolean(json.getString("isFbNativeBannerShow")));
            if (!json.getString("IsSplash").equals(""))
                prefsEditor.putBoolean("IsSplash", Boolean.parseBoolean(json.getString("IsSplash")));
            // The remote key IsFailloadFb is stored under a different preference name, isFailLoad,
            // which is the name readers must use.
            if (!json.getString("IsFailloadFb").equals(""))
                prefsEditor.putBoolean("isFailLoad", Boolean.parseBoolean(json.getString("IsFailloadFb")));
            // Empty placement values are stored as the literal "none" instead of being skipped, so
            // every placement key ends up with a value.
            if (!json.getString("Home_Native").equals(""))
                prefsEditor.putString("Home_Native", json.getString("Home_Native"));
            else
                prefsEditor.putString("Home_Native", "none");
            if (!json.getString("Home_Full").equals(""))
                prefsEditor.putString("Home_Full", json.getString("Home_Full"));
            else
                prefsEditor.putString("Home_Full", "none");
            if (!json.getString("Cat_Banner").equals(""))
                prefsEditor.putString("Cat_Banner", json.getString("Cat_Banner"));
            else
                prefsEditor.putString("Cat_Banner", "none");
            if (!json.getString("Search_NativeBanner").equals(""))
                prefsEditor.putString("Search_NativeBanner", json.getString("Search_NativeBanner"));
            else
                prefsEditor.putString("Search_NativeBanner", "none");
            if (!json.getString("Search_Full").equals(""))
                prefsEditor.putString("Search_Full", json.getString("Search_Full"));
            else
                prefsEditor.putString("Search_Full", "none");
            if (!json.getString("Share_Native").equals(""))
                prefsEditor.putString("Share_Native", json.getString("Share_Native"));
            else
                prefsEditor.putString("Share_Native", "none");
            if (!json.getString("Share_Full").equals(""))
                prefsEditor.putString("Share_Full", json.getString("Share_Full"));
            else
                prefsEditor.putString("Share_Full", "none");

            if (!json.getString("Home_custam_Ads").equals(""))
                prefsEditor.putString("Home_custam_Ads", json.getString("Home_custam_Ads"));
            else
                prefsEditor.putString("Home_custam_Ads", "none");
            if (!json.getString("Custam_Image_Link").equals(""))
                prefsEditor.putString("Custam_Image_Link", json.getString("Custam_Image_Link"));
            else
                prefsEditor.putString("Custam_Image_Link", "none");
            if (!json.getString("Save_GIF_Banner").equals(""))
                prefsEditor.putString("Save_GIF_Banner", json.getString("Save_GIF_Banner"));
            else
                prefsEditor.putString("Save_GIF_Banner", "none");
            if (!json.getString("Perview_GIF_NAtiveBanner").equals(""))
                prefsEditor.putString("Perview_GIF_NAtiveBanner", json.getString("Perview_GIF_NAtiveBanner"));
            else
                prefsEditor.putString("Perview_GIF_NAtiveBanner", "none");
            prefsEditor.putString("BackNative", !json.getString("BackNative").equals("") ? json.getString("BackNative") : "none");
            // commit writes the staged values before the preload checks below read them back
            // through prefs.
            prefsEditor.commit();
            prefsEditor.apply();
            //Preload Ads
            if(prefs.getBoolean("IsAdmobPerload",false))
            {
                // Preloading happens only when the flag just stored (or left over from a previous
                // launch) is true; the default is false.
                adManager.loadAdmobFull(getApplicationContext());
            }
            if(prefs.getBoolean("IsFbPerload",false))
            {
                adManager.loadFbFull(getApplicationContext());
            }
            if(prefs.getBoolean("IsSplash",false))
            {
                // The splash interstitial is only scheduled here; it is shown from the navigation
                // runnable through scheduleAdmobShow, under the same IsSplash flag.
                adManager.scheduleAdmobFull(SplashActivity.this,SplashActivity.this);

            }
            scheduleNavigation();
        } catch (Exception e) {
            scheduleNavigation();
        }
    }
    void fetchRemoteConfig()
    {
        if (checkConnectivity(getApplicationContext())) {
            // The request is sent only after checkConnectivity reports an active, available and
            // connected network.
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", getPackageName());
            // Sends the package name as the form field PName to the URL held in the app_uri_id
            // string resource.
            httpClient.post(getResources().getString(R.string.app_uri_id), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset before it is parsed as
                    // JSON.
                    String response = new String(responseBody);
                    applyRemoteConfig(response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request leaves all stored preferences as they were and moves on
                    // after the usual one-second delay.
                    scheduleNavigation();
                }
            });
        } else {
            scheduleNavigation();
        }
    }
    /**
     * Kept as a field, so when the lookup below throws, checkConnectivity returns the result of
     * the previous call, which is false on the first call.
     */
    boolean connected = false;
    public boolean checkConnectivity(Context ctx) {
        try {
            // The manager is cached in a field, but it is fetched again on every call.
            connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                connected = activeNetwork.isAvailable()
                        && activeNetwork.isConnected();
            } else {
                connected = false;
            }
        } catch (Exception e) {
            // An exception leaves connected unchanged and is only logged.
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }

        return connected;
    }
    ConnectivityManager connectivityManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Updated on every focus change and read by the navigation runnable when it fires.
     */
    boolean windowFocused = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // These prefs carry the remote ad settings read by the rest of the app.
        prefs = getSharedPreferences(AppKeys.PREFS_NAME, MODE_PRIVATE);
        // The single editor shared with applyRemoteConfig; its edits stay pending until commit.
        prefsEditor = prefs.edit();
        adManager=new AdManager(getApplicationContext());
        IronSourceHelper.initInterstitial(this);

        handler = new Handler();

        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                // When the timer fires while the splash is unfocused (for example, with a dialog
                // or the notification shade open), it only records that time is up and leaves
                // navigation to onWindowFocusChanged.
                if (windowFocused) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    if (prefs.getBoolean("IsSplash", false)) {
                        adManager.scheduleAdmobShow();
                    }
                }
                // Set in both branches, so a later focus gain can still navigate if the timer
                // fired while unfocused.
                timerFinished = true;
            }
        };
        fetchRemoteConfig();
    }

    /**
     * Becomes true once the first navigation runnable has run, whether or not it navigated.
     */
    boolean timerFinished = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        // Trace: focus is lost at 0.5 s, the timer fires at 1 s and only sets this flag, focus
        // returns at 3 s, and MainActivity starts at about 4 s.
        if (timerFinished && hasFocus) {
            // Removing the old runnable first keeps at most one pending navigation, so
            // MainActivity is not started twice.
            handler.removeCallbacks(navigateRunnable);
            handler = new Handler();
            // This replacement runs without checking focus and does not touch timerFinished. It
            // starts MainActivity one second after focus comes back, in place of one still pending.
            navigateRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    if (prefs.getBoolean("IsSplash", false)) {
                        adManager.scheduleAdmobShow();
                    }
                }
            };
            // Posted on the new handler with the same one-second delay that scheduleNavigation
            // uses.
            handler.postDelayed(navigateRunnable, 1000);
        }
    }
}
