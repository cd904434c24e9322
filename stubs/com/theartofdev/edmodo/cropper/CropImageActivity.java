// Stand-in for the image cropper library's crop screen (com.theartofdev.edmodo.cropper): the crop
// window always covers the whole image, so it checks that the source can be read and hands its uri
// straight back, or returns result code 204 with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        Intent result = new Intent();
        try {
            if (source == null) {
                throw new FileNotFoundException("No image to crop");
            }
            try (InputStream in = getContentResolver().openInputStream(source)) {
                if (in == null) {
                    throw new FileNotFoundException("Cannot open " + source);
                }
            }
            result.putExtra(CropImage.EXTRA_RESULT_URI, source);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
