/*
 * Shows AdMob and Facebook ads as native views and as full-screen interstitials, with IronSource
 * as the final full-screen fallback. Each path first checks connectivity and an on/off flag in
 * SharedPreferences, and reads ad unit IDs from the same prefs, defaulting to string resources.
 * Full-screen ads follow a preload-then-show cycle: loadAdmobFull or loadFbFull stores the loaded
 * ad in a static field, guarded by static loading and retry flags that AdmobFullLoadCallback and
 * AdmobFullContentCallback also change. scheduleAdmobFull or scheduleFbFull must run before the
 * matching schedule...Show call, because they create the Runnable it posts. On failure, Facebook
 * full falls back to AdMob and AdMob falls back to IronSource.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.free.language.voice.translator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    /**
     * Target layout from the latest showAdmobNative call; the load callbacks read this field
     * rather than the argument, so a later call redirects where an earlier pending load puts its
     * ad.
     */
    RelativeLayout container;
    /**
     * The single dialog tracked by showProgress and dismissProgress.
     */
    ProgressDialog progressDialog;
    /**
     * Source of every show flag and ad unit ID read in this class.
     */
    SharedPreferences prefs;
    UnifiedNativeAdView nativeAdView;

    /**
     * Previous AdMob native ad, destroyed when a newer one arrives so only one is held.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Ad from the one-shot loadAdmobFullAndShow path; it is kept apart from admobInterstitial and
     * set to null when that load fails.
     */
    private InterstitialAd pendingAdmobFull;
    /**
     * Set to false when an AdMob native load fails, and back to true when the next load starts.
     * A success arriving while it is false collapses the container instead of filling it.
     */
    public boolean admobNativeEnabled = true;

    /**
     * Static, so a preload made through one AdManager can be shown through another; loadFbFull
     * replaces it on each accepted load.
     */
    static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Written only by AdmobFullLoadCallback: the loaded ad on success, null on failure.
     */
    static InterstitialAd admobInterstitial;

    /**
     * True from the start of loadAdmobFull until the load fails or the ad is shown, dismissed or
     * fails to show; while true, loadAdmobFull does nothing.
     */
    public static boolean admobFullLoading = false;
    /**
     * Set after a failed AdMob load; scheduleAdmobFull and showAdmobFull consume it by clearing
     * both flags and loading again.
     */
    public static boolean admobRetryPending = false;
    /**
     * Cleared only on dismissal or by the retry paths, so after a load error further loadFbFull
     * calls do nothing until scheduleFbFull or showFbFull clear it.
     */
    public static boolean fbFullLoading = false;
    public static boolean fbRetryPending = false;

    /**
     * Handlers on the main looper that post the runnables built by scheduleAdmobFull and
     * scheduleFbFull.
     */
    private Handler handler;
    private Handler fbHandler;
    private Runnable showAdmobRunnable;
    private Runnable showFbRunnable;

    public AdManager(Context ctx) {
        // Reads the prefs file named by AppKeys.PREFS_NAME; the context is not kept.
        prefs = ctx.getSharedPreferences(AppKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ======================================================================================
    // ADMOB NATIVE  -----------------------------------------------------------------
    // ======================================================================================

    public void showAdmobNative(Context context, Activity activity, RelativeLayout adContainer, boolean useBanner) {
        // Stored before loading because both callbacks below act on the field.
        container = adContainer;
        // Re-enabled for each new load; the failure callback sets it back to false.
        admobNativeEnabled = true;
        // Loads only when online and IsAdmobNativeShow is true; otherwise the container is emptied
        // and hidden right away.
        if (ConnectivityChecker.getInstance(context).isOnline(context) && prefs.getBoolean("IsAdmobNativeShow", false)) {
            // Unit ID from the "Admob_Native" pref, or R.string.ANative when the pref is unset.
            AdLoader.Builder builder = new AdLoader.Builder(context,prefs.getString("Admob_Native", context.getResources().getString(R.string.ANative)));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Frees the previous ad before keeping the new one.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    // useBanner selects the layout; only the full layout has a media view, which
                    // populateNativeAdView binds only when useBanner is false.
                    if(!useBanner) {
                        nativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_ads, null);
                    }
                    else {
                        nativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner_ads, null);                    }
                    populateNativeAdView(unifiedNativeAd, nativeAdView, useBanner);
                    // Cleared first so the container holds at most one ad view.
                    container.removeAllViews();
                    if (admobNativeEnabled)
                        container.addView(nativeAdView);
                    else {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }
                }
            });

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure hides the container and disables filling until the next
                    // showAdmobNative call.
                    admobNativeEnabled = false;
                    container.setBackgroundColor(Color.TRANSPARENT);
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }).build();
            // Asynchronous; the result arrives in the listeners above.
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            container.removeAllViews();
            container.setBackgroundColor(Color.TRANSPARENT);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Registers each asset view of the inflated layout with the ad view, then fills it from the
     * ad, hiding views whose asset is null.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean useBanner) {
        if (!useBanner) adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attached after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    public void dismissProgress() {
        // Exceptions from dismiss are swallowed, and the field is not cleared, so a later call
        // dismisses the same dialog again.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }catch (Exception e){

        }
    }

    // ======================================================================================
    // ADMOB FULL  --------------------------------------------------------------------------------
    // ======================================================================================

    public void loadAdmobFull(Context context){
        // Starts a load only when online, IsAdmobFullShow is true and no load is in flight;
        // AdmobFullLoadCallback or AdmobFullContentCallback clears admobFullLoading later.
        if (ConnectivityChecker.getInstance(context).isOnline(context)&&prefs.getBoolean("IsAdmobFullShow", false) && !admobFullLoading) {
            admobFullLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            // AdmobFullLoadCallback stores the result in admobInterstitial and attaches the
            // content callback that reloads after dismissal.
            InterstitialAd.load(context, prefs.getString("Admob_Full", context.getResources().getString(R.string.AFull)), adRequest, new AdmobFullLoadCallback(this, context));
        }
    }

    /**
     * Builds the Runnable that scheduleAdmobShow posts, so it must run first; when offline it
     * returns early and leaves showAdmobRunnable unchanged.
     */
    public void scheduleAdmobFull(final Activity activity, final Context context) {
        try{
            if(!ConnectivityChecker.getInstance(context).isOnline(context)){
                return;
            }
            showAdmobRunnable = new ShowAdmobFullTask(this,activity,context);
            // A failed earlier load is retried here: clearing admobFullLoading lets loadAdmobFull
            // pass its in-flight guard.
            if(admobRetryPending){
                admobFullLoading = false;
                admobRetryPending = false;
                loadAdmobFull(context);
            }
        }catch (Exception e){

        }
    }

    /**
     * Shows the preloaded AdMob interstitial if present, else hands off to IronSourceHelper;
     * nothing happens offline or when IsAdmobFullShow is false.
     */
    public void showAdmobFull(Activity activity, Context context) {

        try {
            if(!ConnectivityChecker.getInstance(context).isOnline(context)) {
                return;
            }
            if (prefs.getBoolean("IsAdmobFullShow", false)) {
               if (admobInterstitial != null) {
                   admobInterstitial.show(activity);
                   if(admobRetryPending){
                       admobFullLoading = false;
                       admobRetryPending = false;
                       loadAdmobFull(context);
                   }
               }else {
                   // Shows IronSource if ready; otherwise it only initializes IronSource, so
                   // nothing appears on this call.
                   IronSourceHelper.showInterstitial(activity);
               }
            }
        }catch (Exception e){

        }
    }

    /**
     * Posts showAdmobRunnable to the main looper after 1 ms; ShowAdmobFullTask then moves to the
     * activity's UI thread and calls showAdmobFull.
     */
    public void scheduleAdmobShow() {

        try {
            handler = new Handler(Looper.getMainLooper()) ;
            handler.postDelayed(showAdmobRunnable, 1L);
        }catch (Exception e){
            Log.e("AD_ERROR:",e.getLocalizedMessage());
        }
    }

    /**
     * One-shot load that shows the ad as soon as it arrives; it checks neither connectivity nor
     * prefs flags and leaves admobInterstitial and the loading flags untouched.
     */
    public void loadAdmobFullAndShow(final Context context, final Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,prefs.getString("Admob_Full", context.getResources().getString(R.string.AFull)),adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        pendingAdmobFull = interstitialAd;
                        if (pendingAdmobFull != null) {
                            pendingAdmobFull.show(activity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ADMOB_FAILED:","");
                        pendingAdmobFull = null;
                        // A failed one-shot load falls back to IronSource.
                        IronSourceHelper.showInterstitial(activity);
                    }
                });
    }

    // ======================================================================================
    // FB FULL
    // ======================================================================================
    public void loadFbFull(Context context){
        // Same guard as loadAdmobFull, using IsFbFullShow and fbFullLoading.
        if (ConnectivityChecker.getInstance(context).isOnline(context)&&prefs.getBoolean("IsFbFullShow", false) && !fbFullLoading) {
            fbFullLoading = true;
            // A fresh instance replaces the static one; unit ID from "Fb_Full" or R.string.FFull.
            fbInterstitial = new com.facebook.ads.InterstitialAd(context,prefs.getString("Fb_Full", context.getResources().getString(R.string.FFull)));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After dismissal both flags are cleared and a new load starts, so the next
                    // showFbFull has an ad ready.
                    fbFullLoading = false;
                    fbRetryPending = false;
                    loadFbFull(context);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The error marks a retry but leaves fbFullLoading true; see fbFullLoading.
                    fbRetryPending = true;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fbRetryPending = false;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }
    }

    /**
     * Counterpart of scheduleAdmobFull: builds showFbRunnable for scheduleFbShow and retries a
     * failed load.
     */
    public void scheduleFbFull(final Activity activity, final Context context) {
        try{
            if(!ConnectivityChecker.getInstance(context).isOnline(context)){
                return;
            }
            showFbRunnable =  new ShowFbFullTask(this,activity,context);
            if(fbRetryPending){
                fbFullLoading = false;
                fbRetryPending = false;
                loadFbFull(context);
            }
        }catch (Exception e){

        }
    }

    /**
     * Shows the preloaded Facebook ad when loaded, else falls back to showAdmobFull, which itself
     * falls back to IronSource: with no Facebook ad and admobInterstitial null, the chain ends in
     * IronSourceHelper.showInterstitial.
     */
    public void showFbFull(Context context, Activity activity) {

        try {
            if(!ConnectivityChecker.getInstance(context).isOnline(context)){
                return;
            }

            if(prefs.getBoolean("IsFbFullShow", false)) {

                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    if(fbRetryPending){
                        fbFullLoading = false;
                        fbRetryPending = false;
                        loadFbFull(context);
                    }
                }else{
                    // Reached also when the Facebook load is still running, since isAdLoaded is
                    // false then.
                    showAdmobFull(activity, context);
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Posts showFbRunnable after 1 ms on the main looper; ShowFbFullTask then calls showFbFull on
     * the activity's UI thread.
     */
    public void scheduleFbShow() {

        try {
            fbHandler = new Handler(Looper.getMainLooper());
            fbHandler.postDelayed(showFbRunnable, 1L);
        }catch (Exception e){

        }
    }

    /**
     * One-shot Facebook load using a local instance, apart from fbInterstitial and its flags; it
     * shows the ad after a progress delay or, on error, falls back to AdMob.
     */
    public void loadFbFullOrFallback(final Context context, final Activity activity) {
        if (ConnectivityChecker.getInstance(context).isOnline(context)&&prefs.getBoolean("IsFbFullShow", false)) {
            try {
                final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(context, prefs.getString("Fb_Full", context.getResources().getString(R.string.FFull)));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        dismissProgress();
                        Log.e("FB_FAILED:","");
                        // IsAdmobPerload chooses the preloaded AdMob ad (showAdmobFull) or a fresh
                        // one-shot AdMob load.
                        if (prefs.getBoolean("IsAdmobPerload", false)) {
                            showAdmobFull(activity, context);
                        }else {
                            loadAdmobFullAndShow(context, activity);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            // The dialog stays up 2000 ms before the ad is shown, and the ad is
                            // shown only if it is still loaded then.
                            showProgress(context, "Loading Ads...");
                            // A Handler created this way binds to the calling thread's looper and
                            // throws if that thread has none, in which case the catch below shows
                            // the ad immediately.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dismissProgress();
                                    if (interstitial.isAdLoaded()) {
                                        interstitial.show();
                                    }
                                }
                            }, 2000);

                        } catch (Exception e) {
                            // Show the ad
                            if (interstitial.isAdLoaded()) {
                                interstitial.show();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            } catch (Exception e) {

            }
        }
    }

    // ======================================================================================
    // FB NATIVE
    // ======================================================================================
    public void showFbNative(final Context context, final Activity activity, final RelativeLayout container) {

        // Requires online and the "isFbNativeShow" pref; otherwise the container is emptied and
        // hidden.
        if(ConnectivityChecker.getInstance(context).isOnline(context) && prefs.getBoolean("isFbNativeShow", false)){
            final NativeAd fbNativeAd = new NativeAd(context, prefs.getString("Fb_Native", context.getResources().getString(R.string.FNative)));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // "isFailLoad" decides whether a Facebook failure falls back to an AdMob
                    // native ad in the full layout or just hides the container.
                    if(prefs.getBoolean("isFailLoad", false)){
                        showAdmobNative(context, activity,container, false);
                    }else{
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    container.removeAllViews();
                    // The Facebook SDK renders its own template view, so no layout is inflated
                    // here.
                    View nativeAdView = NativeAdView.render(activity, fbNativeAd);
                    // Full width and a fixed height of 800 pixels.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 800);
                    container.addView(nativeAdView, layoutParams);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }else{
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    // ======================================================================================
    // OTHERS
    // ======================================================================================
    public void showProgress(Context context, String message){
        // Each call closes the previous dialog before replacing the field. Cancelable lets the
        // back key close it.
        try {
            dismissProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);

            // Any exception from creating or showing the dialog is swallowed.
            progressDialog.show();
        }catch (Exception e){

        }
    }
}
