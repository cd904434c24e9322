// Stand-in for the vision library's Frame: an image handed to a detector, built with Frame.Builder.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private final Bitmap bitmap;

    Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The frame's image; used by the text recognizer. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Frame builder. */
    public static class Builder {
        private Bitmap bitmap;

        public Builder() {
        }

        /** Sets the frame's image. */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Builds the frame; an image must have been set. */
        public Frame build() {
            if (bitmap == null) {
                throw new IllegalStateException("Missing image data. Call setBitmap first.");
            }
            return new Frame(bitmap);
        }
    }
}
