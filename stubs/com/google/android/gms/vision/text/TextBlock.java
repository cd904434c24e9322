// Stand-in for the vision library's TextBlock: one block of recognized text with its bounds in the
// frame.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class TextBlock {
    private final Rect bounds;
    private final String text;

    TextBlock(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    /** The block's bounds in frame pixels. */
    public Rect getBoundingBox() {
        return new Rect(bounds);
    }

    /** The block's text: words joined by spaces, lines by "\n". */
    public String getValue() {
        return text;
    }
}
