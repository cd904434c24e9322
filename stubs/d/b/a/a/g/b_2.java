// Stand-in for the vision library's Frame (obfuscated as d.b.a.a.g.b_2): an image handed to a
// detector, built with b_2.a.
package d.b.a.a.g;

import android.graphics.Bitmap;

public class b_2 {
    private final Bitmap bitmap;

    b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The frame's image; used by the text recognizer. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Frame builder. */
    public static class a {
        private Bitmap bitmap;

        public a() {
        }

        /** Sets the frame's image. */
        public a b(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Builds the frame; an image must have been set. */
        public b_2 a() {
            if (bitmap == null) {
                throw new IllegalStateException("Missing image data. Call b(Bitmap) first.");
            }
            return new b_2(bitmap);
        }
    }
}
