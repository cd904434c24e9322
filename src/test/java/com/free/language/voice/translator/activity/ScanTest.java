/*
 * Drives text scanning from the home screen with real native graphics: a permission request, then
 * a camera capture or gallery pick, then the crop screen, after which the recognized text reaches
 * LanguageTranslateActivity in the "data" extra. Each step checks its request code: 41 and 42 for
 * permissions, 31 and 32 for capture and pick, and 203 for crop. Failures are checked through the
 * toast or dialog they produce and by no translator being started.
 */
package com.free.language.voice.translator.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.free.language.voice.translator.R;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * The recognizer output expected for the two-line picture: each block of text followed by a
     * blank line.
     */
    static final String TWO_BLOCKS = "Hello world\n\nGood morning\n\n";
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The camera asks for storage and camera together, and one denial is enough to bring up the
     * denied toast.
     */
    static final String[] CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void copyPicture(OutputStream out) throws Exception {
        // The try closes both streams, including the one the caller passed in.
        try (InputStream in = ScanTest.class.getResourceAsStream("/two-lines.png"); out) {
            in.transferTo(out);
        }
    }

    /** Runs the crop activity the home screen started and feeds its result back under 203. */
    static Intent crop(MainActivity activity) {
        // The started crop intent runs as a real CropImageActivity, and its result is delivered to
        // the home screen. Started intents are cleared first, so the intent returned, or null,
        // comes only from handling the crop result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Gallery scan of the given image: button, permission 42, picker 32, crop, recognizer. */
    static Intent pick(MainActivity activity, Uri image) {
        activity.findViewById(R.id.btn_gallery_scan).performClick();
        assertEquals(42, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(42, STORAGE, new int[] {PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The picker result carries the image URI as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        return crop(activity);
    }

    /** A temp file holding the two-line picture, or the given bitmap as a PNG. */
    static Uri imageFile(Bitmap bitmap) throws Exception {
        // A null bitmap copies the two-line test picture; a given bitmap is written out as PNG.
        File file = File.createTempFile("scan", ".png");
        if (bitmap == null) {
            copyPicture(new FileOutputStream(file));
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file);
    }

    static void assertOpensTranslator(Intent started) {
        assertEquals(LanguageTranslateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TWO_BLOCKS, started.getStringExtra("data"));
    }

    @Test
    public void cameraPictureOpensTranslatorWithItsText() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.btn_camera_scan).performClick();
        assertEquals(41, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(41, CAMERA, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(31, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture target is a content URI under the app's provider. The test writes the
        // picture there and then reports RESULT_OK with no data intent.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString(), output.toString().startsWith("content://com.free.language.voice.translator.provider/"));
        copyPicture(activity.getContentResolver().openOutputStream(output));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertOpensTranslator(crop(activity));
    }

    @Test
    public void galleryImageOpensTranslatorWithItsText() throws Exception {
        assertOpensTranslator(pick(home(), imageFile(null)));
    }

    @Test
    public void failuresAreReported() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.btn_camera_scan).performClick();
        activity.onRequestPermissionsResult(41, CAMERA, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());

        // A plain white 300 x 200 image holds no text, so the scan ends with a toast and no
        // translator is started.
        Bitmap blank = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(pick(activity, imageFile(blank)));
        assertEquals("Scan Failed: Found nothing to scan", ShadowToast.getTextOfLatestToast());

        // An unreadable file fails before recognition and shows its own toast.
        assertNull(pick(activity, Uri.fromFile(new File("/nonexistent/picture.png"))));
        assertEquals("Failed to load Image", ShadowToast.getTextOfLatestToast());

        // Pointing TextRecognizer.tesseract at a missing path makes recognizer setup fail, which
        // shows as an alert dialog. The finally restores the path so that later tests can
        // recognize text again.
        TextRecognizer.tesseract = "/nonexistent/tesseract";
        try {
            assertNull(pick(home(), imageFile(null)));
        } finally {
            TextRecognizer.tesseract = "tesseract";
        }
        assertEquals("Text recognizer could not be set up on your device :(",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
