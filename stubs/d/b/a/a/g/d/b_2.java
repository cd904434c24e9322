// Stand-in for the vision library's TextBlock (obfuscated as d.b.a.a.g.d.b_2): one block of
// recognized text with its bounds in the frame.
package d.b.a.a.g.d;

import android.graphics.Rect;

public class b_2 {
    private final Rect bounds;
    private final String text;

    b_2(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    /** The block's bounds in frame pixels. */
    public Rect b() {
        return new Rect(bounds);
    }

    /** The block's text: words joined by spaces, lines by "\n". */
    public String c() {
        return text;
    }
}
