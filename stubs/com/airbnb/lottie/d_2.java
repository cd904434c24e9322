// Stand-in for Lottie's composition: only its frame range.
package com.airbnb.lottie;

public class d_2 {

    private final float startFrame;
    private final float endFrame;

    public d_2(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /** The start frame. */
    public float o() {
        return startFrame;
    }

    /** The duration in frames. */
    public float e() {
        return endFrame - startFrame;
    }
}
