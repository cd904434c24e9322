// Stand-in for the image cropper library's CropImage entry point (com.theartofdev.edmodo.cropper):
// a builder that starts CropImageActivity, and a reader for the activity's result intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code the crop activity is started with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code the crop activity returns when the image could not be loaded. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Start intent extra (Parcelable Uri): the image to crop. */
    public static final String EXTRA_SOURCE_URI = "CROP_IMAGE_EXTRA_SOURCE";

    /** Start intent extra (Serializable CropImageView.Guidelines): the guidelines mode. */
    public static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";

    /** Result intent extra (Parcelable Uri): the cropped image. */
    public static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";

    /** Result intent extra (Serializable Exception): why the crop failed. */
    public static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** Starts building a crop of the given image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the crop activity's result intent; null when there is no intent. */
    @SuppressWarnings("deprecation")
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new CropImageView.CropResult(uri, error);
    }

    /** Builder for the crop activity. */
    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Sets the guidelines mode. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** Starts the crop activity for a result under request code 203. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
