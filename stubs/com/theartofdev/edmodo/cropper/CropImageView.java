// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper): only
// the guidelines enum and the crop result type are needed here, not the view itself.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /** When the crop window guidelines are shown. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** Result of a crop: the cropped image's uri, or the error that stopped it. */
    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's uri (null on error). */
        public Uri getUri() {
            return uri;
        }

        /** The error (null on success). */
        public Exception getError() {
            return error;
        }
    }
}
