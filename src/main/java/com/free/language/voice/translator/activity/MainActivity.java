/*
 * Runs the app's home screen. On start it checks connectivity and a stored version code, then
 * either shows an update dialog or wires the buttons for camera and gallery text scanning, store
 * listings and the privacy page, and loads ad views chosen by stored preference strings. A scan
 * goes from permission request, to camera capture or image picker, to the crop screen, to
 * downsampled decoding and text recognition, and the joined text is passed to
 * LanguageTranslateActivity. The preferences, editor, ad manager and recognizer fields are set in
 * onCreate and read by later callbacks, and the dialog built two seconds after start is what the
 * back button shows.
 */
package com.free.language.voice.translator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.free.language.voice.translator.R;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Log tag for exceptions thrown while decoding or scanning a cropped image.
     */
    private String resultTag = "text_result";
    /**
     * Log tag for the recognizer-unavailable and low-storage warnings.
     */
    private String lowStorageTag = "Low Storage";
    /**
     * Request code for the gallery picker. The camera uses 31 and cropping uses the library's own
     * code, so onActivityResult can tell the three results apart.
     */
    private int imagePickRequestCode = 32;
    /**
     * Where the camera is told to write its photo. It is kept in a field because onActivityResult
     * crops from this URI rather than reading the camera's result intent.
     */
    private Uri cameraImageUri;
    /**
     * Built only on an online start with no pending update. It is used to test isOperational()
     * before a scan, while the scan itself builds its own recognizer.
     */
    private TextRecognizer textRecognizer;
    /**
     * The rate/share/exit dialog, which stays null until showRateDialog runs two seconds after an
     * online start.
     */
    Dialog dialog;
    public SharedPreferences preferences;
    /**
     * Assigned only when the device is online in onCreate; the ad loaders that write through it
     * run only in that branch.
     */
    public SharedPreferences.Editor preferencesEditor;
    AdManager adManager;
    ConnectivityManager connectivityManager;
    /**
     * Last result of isNetworkConnected. It is returned unchanged if the connectivity query
     * throws, so it stays false when the first check fails.
     */
    boolean isConnected = false;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * Picks the ad network from the "BackNative" string: "admob" and "fb" each use one network,
     * "both" alternates by flipping the stored "BackNativeAds" flag on each call, and any other
     * value, including the "none" default, loads nothing. Example: with the flag false the "fb" ad
     * shows and the flag becomes true, so the next call shows the admob ad.
     */
    private void loadBackNativeAd(RelativeLayout nativeContainer) {
        if ((preferences.getString("BackNative", "none")).equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), MainActivity.this, nativeContainer, false);
        } else if ((preferences.getString("BackNative", "none")).equals("fb")) {
            adManager.showFbNative(getApplicationContext(), MainActivity.this, nativeContainer);
        } else if ((preferences.getString("BackNative", "none")).equals("both")) {
            if (preferences.getBoolean("BackNativeAds", false)) {
                adManager.showAdmobNative(getApplicationContext(), MainActivity.this, nativeContainer, false);
                preferencesEditor.putBoolean("BackNativeAds", false);
            } else {
                adManager.showFbNative(getApplicationContext(), MainActivity.this, nativeContainer);
                preferencesEditor.putBoolean("BackNativeAds", true);
            }
            // Saving the flag keeps the alternation going across launches, not only within this
            // activity.
            preferencesEditor.commit();
            preferencesEditor.apply();
        }

    }

    /**
     * Opens a chooser for any image type; the result returns to onActivityResult under
     * imagePickRequestCode.
     */
    private void openImagePicker() {
        Intent gintent = new Intent();
        gintent.setType("image/*");
        gintent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(gintent, "Select Picture"), imagePickRequestCode);
    }

    /**
     * Shows the non-cancelable update dialog whenever the stored "VersionCode" differs from the
     * installed code, in either direction, and a toast when they match. A missing or non-numeric
     * stored value makes parseInt throw, which is caught and only printed, so nothing is shown.
     */
    public static void checkVersionUpdate(Activity activity, SharedPreferences preferences) {
        try {
            String versionCode = preferences.getString("VersionCode", "");
            int installedCode = getVersionCode(activity.getApplicationContext());
            int storedCode = Integer.parseInt(versionCode);
            if (storedCode != installedCode) {
                showUpdateDialog(activity, false, preferences);
            } else {
                Toast.makeText(activity, "Already you have updated version...!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes over two separate streams: the first reads only the dimensions, and
     * the second decodes pixels with a sample size so that large crops are not loaded at full
     * resolution.
     */
    private Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(boundsStream, null, options);
        }
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Calculate inSampleSize
        int scale = Math.min(imageWidth / 600, imageHeight / 600);
        // Decode bitmap with sample size set
        options.inJustDecodeBounds = false;
        // scale is the smaller of the two whole-number ratios to 600. A 2400 by 1800 crop gives
        // min(4, 3) = 3, which the decoder rounds down to the power of two 2. A crop under 600
        // pixels on either side gives 0, which BitmapFactory treats as 1, meaning no downsampling.
        options.inSampleSize = scale;
        try (InputStream imageStream = context.getContentResolver().openInputStream(uri)) {
            // This can be null when the stream is not a decodable image; the caller checks for
            // null before scanning.
            Bitmap newBitmap = BitmapFactory.decodeStream(imageStream, null, options);
            return newBitmap;
        }
    }


    /**
     * Reads versionCode from the package manager, and falls back to 1 if the app's own package
     * cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 1;
        }
        return versionCode;
    }

    /**
     * A new recognizer is built on each call, and its release() runs in finally even when
     * recognition throws.
     */
    private void scanTextFromBitmap(Bitmap bitmap) {
        TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();
        try {
            Frame.Builder frame = new Frame.Builder();
            frame.setBitmap(bitmap);
            SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame.build());
            List<TextBlock> blocks = new ArrayList<>();
            // The detector returns blocks in a SparseArray; copying the values into a list lets
            // them be sorted by position.
            for (int i = 0; i < textBlocks.size(); i++) {
                blocks.add(textBlocks.valueAt(i));
            }
            // Orders blocks top to bottom, then left to right when tops are equal. Example: tops
            // 100 and 40 put the 40 block first, and two blocks at top 40 with lefts 300 and 20
            // put the 20 block first. Tops that differ by even one pixel decide the order alone.
            Collections.sort(blocks, new Comparator<TextBlock>() {
                @Override
                public int compare(TextBlock o1, TextBlock o2) {
                    int diffOfTops = o1.getBoundingBox().top - o2.getBoundingBox().top;
                    int diffOfLefts = o1.getBoundingBox().left - o2.getBoundingBox().left;
                    if (diffOfTops != 0) {  // lines are in different height
                        return diffOfTops;
                    }
                    return diffOfLefts;
                }
            });
            StringBuilder builder = new StringBuilder();
            // Null blocks or values are skipped, and each kept block is followed by a blank line,
            // so the passed text ends with two newlines.
            for (TextBlock b : blocks) {
                if (b == null || b.getValue() == null) {
                    continue;
                }
                builder.append(b.getValue());

                builder.append("\n\n");
            }
            // The test is on the block count, not on the built text, so blocks whose values were
            // all null still open the translator with an empty string.
            if (blocks.size() == 0) {
                showToast("Scan Failed: Found nothing to scan");
            } else {
                // The recognized text travels under the "data" extra.
                Intent intent = new Intent(this, LanguageTranslateActivity.class);
                intent.putExtra("data", builder.toString());
                startActivity(intent);
            }
        } finally {
            textRecognizer.release();
        }
    }

    /**
     * Uses the same alternation as loadBackNativeAd, but keyed on "Home_Native" and
     * "Home_NativeAds", and it always fills the home layout's ad_container.
     */
    private void loadHomeNativeAd() {
        if ((preferences.getString("Home_Native", "none")).equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), MainActivity.this, findViewById(R.id.ad_container), false);
        } else if ((preferences.getString("Home_Native", "none")).equals("fb")) {
            adManager.showFbNative(getApplicationContext(), MainActivity.this, findViewById(R.id.ad_container));
        } else if ((preferences.getString("Home_Native", "none")).equals("both")) {
            if (preferences.getBoolean("Home_NativeAds", false)) {
                adManager.showAdmobNative(getApplicationContext(), MainActivity.this, findViewById(R.id.ad_container), false);
                preferencesEditor.putBoolean("Home_NativeAds", false);
            } else {
                adManager.showFbNative(getApplicationContext(), MainActivity.this, findViewById(R.id.ad_container));
                preferencesEditor.putBoolean("Home_NativeAds", true);
            }
            preferencesEditor.commit();
            preferencesEditor.apply();
        }

    }


    /**
     * Tries the market: scheme first, which needs an installed store app, and falls back to the
     * web listing when no activity handles it.
     */
    private void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Uses the same market-then-web fallback as openPlayStore, for this app's own listing, with
     * the task flags set by createMarketIntent.
     */
    private void rateApp() {
        try {
            Intent rateIntent = createMarketIntent("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = createMarketIntent("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent createMarketIntent(String data) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", data, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once it is left. MULTIPLE_TASK with
        // NEW_DOCUMENT on Lollipop and later, or CLEAR_WHEN_TASK_RESET before it, opens the store
        // as a separate task instead of stacking it on this one.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        rateIntent.addFlags(flags);
        return rateIntent;
    }


    /**
     * Any exception while building or starting the share chooser is caught and ignored, so the
     * user stays on the dialog.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareText = "\nLet me recommend you this free Gif for texting application\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * The button links to the "Force_Update_PackageName" preference, which defaults to this app's
     * own package. The dialog has no dismiss button and is made non-cancelable after show, so back
     * presses and outside touches do not close it.
     */
    public static void showUpdateDialog(final Activity activity, boolean cancel, SharedPreferences preferences) {
        final String packageName = preferences.getString("Force_Update_PackageName", activity.getPackageName());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.customview, viewGroup, false);
        dialogBuilder.setView(view);
        view.findViewById(R.id.btnupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                activity.startActivity(intent);
            }
        });
        Dialog alert = dialogBuilder.create();
        alert.show();
        alert.setCancelable(false);
    }

    /**
     * Asks the camera app to write a full-size photo to picture.jpg in the external storage root;
     * the result comes back to onActivityResult with request code 31.
     */
    private void takePicture() {
        try {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File image = new File(Environment.getExternalStorageDirectory(), "picture.jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraImageUri = FileProvider.getUriForFile(this, "com.free.language.voice.translator.provider", image);
            } else {
                cameraImageUri = Uri.fromFile(image);
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(takePhotoIntent, 31);
        } catch (Exception e) {
            Log.e("Error Take pic:", "" + e.getMessage());
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens LanguageTranslateActivity with no "data" extra, unlike the scan path, which passes the
     * recognized text.
     */
    public void TranslateAvtivityonClick(View v) {
        startActivity(new Intent(getApplicationContext(), LanguageTranslateActivity.class));
    }

    public void VoiceButtonClick(View v) {
        startActivity(new Intent(getApplicationContext(), VoiceActivity.class));
    }

    /**
     * Shows the prepared rate dialog on back press. It does nothing until showRateDialog has run,
     * and any exception from show is ignored.
     */
    public void showExitDialog() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the dialog without showing it, and showExitDialog shows it later. Rate and share
     * leave the dialog open, while exit finishes the activity.
     */
    public void showRateDialog() {
        dialog = new Dialog(this, R.style.Theme_AppCompat);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.rate_dialog_withads);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated again and set as content so that v, which holds the native ad
        // container, is the view inside the dialog; the buttons below are then found through the
        // dialog.
        View v = inflater.inflate(R.layout.rate_dialog_withads, null);
        dialog.setContentView(v);
        RelativeLayout nativeAds = v.findViewById(R.id.native_Ads);
        loadBackNativeAd(nativeAds);
        dialog.setTitle("Title :");
        dialog.setCancelable(true);
        ImageButton rateBtn = dialog.findViewById(R.id.btnrate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        ImageButton shareBtn = dialog.findViewById(R.id.btnshare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        ImageButton exitBtn = dialog.findViewById(R.id.btnexit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The active network must be both available and connected, and having no active network counts
     * as offline.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return isConnected;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences(AppKeys.PREFS_NAME, Context.MODE_PRIVATE);
        adManager = new AdManager(getApplicationContext());
        // An offline start only shows the no-internet dialog, so no buttons, ads or recognizer are
        // set up.
        if (isNetworkConnected(this.getApplicationContext())) {
            if (preferences != null) {
                preferencesEditor = preferences.edit();
            }
            // The installed code is the default, so a missing "VersionCode" compares equal and
            // leads to the normal start. Example: a stored "12" with installed 10 goes to
            // checkVersionUpdate and its update dialog, while a stored "10" or "8" wires the
            // screen.
            String code = preferences.getString("VersionCode", "" + getVersionCode(getApplicationContext()));
            int oldValue = getVersionCode(getApplicationContext());
            int newValue = Integer.parseInt(code);
            if (newValue > oldValue) {
                MainActivity.checkVersionUpdate(this, preferences);
            } else {
                // Delayed two seconds so the home screen appears first; the dialog is only built
                // here, not shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRateDialog();
                    }
                }, 2000);
                textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();

                loadHomeNativeAd();
                findViewById(R.id.btn_camera_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both permissions are requested, and the order matters because
                        // onRequestPermissionsResult reads the camera result at index 1.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 41);
                    }
                });
                findViewById(R.id.btn_gallery_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 42 leads to the gallery picker once storage access is granted.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
                    }
                });

                findViewById(R.id.more_app_file_manager).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayStore("com.example.universalfilemanager");
                    }
                });

                findViewById(R.id.more_app_hd_video_player).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayStore("com.example.hdvideoplayer");
                    }
                });

                findViewById(R.id.more_app_mix_audio_to_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayStore("com.free.mix.audio.to.video");
                    }
                });
                findViewById(R.id.btnprivacy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                    }
                });
            }
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three result branches are independent ifs. The picker and camera branches start the
        // crop screen, whose result arrives here again under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and
        // a cancelled pick or capture does nothing.
        if (requestCode == imagePickRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());
                cropImage.setGuidelines(CropImageView.Guidelines.ON);
                cropImage.start(this);

            } else {
                showToast("Failed to load Image");
            }
        }
        if ((requestCode == 31) && resultCode == Activity.RESULT_OK) {
            if (cameraImageUri != null) {
                CropImage.ActivityBuilder cropImage = CropImage.activity(cameraImageUri);
                cropImage.setGuidelines(CropImageView.Guidelines.ON);
                cropImage.start(this);
            } else {
                showToast("Failed to load Image");
            }

        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before resultCode is checked so that the error branch can use it.
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = cropResult.getUri();
                try {
                    Bitmap bitmap = decodeSampledBitmap(this, resultUri);
                    // When either condition fails, the dialog appears only when isOperational() is false. The
                    // low-storage check runs in both cases.
                    if (textRecognizer.isOperational() && bitmap != null) {
                        scanTextFromBitmap(bitmap);
                    } else {
                        if (!textRecognizer.isOperational()) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setMessage("Text recognizer could not be set up on your device :(");
                            dialog.show();
                        }
                        Log.w(lowStorageTag, "Detector dependencies are not yet available.");
                        IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                        // A sticky broadcast query: registering a null receiver returns the
                        // current ACTION_DEVICE_STORAGE_LOW intent if one is active, so non-null
                        // means storage is low right now.
                        boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

                        if (hasLowStorage) {
                            Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                            Log.w(lowStorageTag, getString(R.string.low_storage_error));
                        }

                    }
                } catch (Exception e) {
                    // Also catches IO errors from opening the cropped image's streams during
                    // decoding.
                    showToast("Failed to load Image");
                    Log.e(resultTag, e.toString());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = cropResult.getError();
                Log.e("Errorofcrop", error.toString());
                showToast("Failed to load Image");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 41: {
                // Only the camera result is checked here; a missing or denied camera result breaks
                // out to the denial toast.
                if ((grantResults.length > 1) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    takePicture();
                    return;
                }
            }
            break;
            case 42: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openImagePicker();
                    return;
                }
            }
            // break falls through to the toast below, while default returns without it, so unknown
            // request codes stay silent.
            break;
            default:
                return;
        }

        // The requested permission was not granted
        Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer built in onCreate exists only on an online start.
        if (textRecognizer != null)
            textRecognizer.release();
    }

    /**
     * The only button dismisses the dialog and finishes the activity, and the dialog cannot be
     * cancelled, so an offline start ends here. Lollipop and later get the Material alert theme.
     */
    public void showNoInternetDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle("No Internet Available")
                .setMessage("Please Check Your Internet Connection! ")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

}
