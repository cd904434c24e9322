/*
 * Checks Keyframe's progress range, its unboxed value getters, isStatic and toString, both for a
 * full keyframe and for the single-value form.
 */
package com.airbnb.lottie.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;

public class KeyframeTest {

    @Test
    public void progressRangeAndValues() {
        // The expected progresses fit a composition that starts at frame 0 and lasts 40 frames:
        // (10 - 0) / 40 = 0.25, and 0.25 + (30 - 10) / 40 = 0.75.
        Keyframe<Float> keyframe = new Keyframe<>(new LottieComposition(0f, 40f), 2f, 5f, null, 10f, 30f);
        assertEquals(0.25f, keyframe.getStartProgress(), 0f);
        assertEquals(0.75f, keyframe.getEndProgress(), 0f);
        assertTrue(keyframe.containsProgress(0.25f));
        // 0.75 is the exclusive end of the range, so it falls outside.
        assertFalse(keyframe.containsProgress(0.75f));
        assertEquals(2f, keyframe.getStartValueFloat(), 0f);
        assertEquals(5f, keyframe.getEndValueFloat(), 0f);
        assertTrue(keyframe.isStatic());
        assertEquals("Keyframe{startValue=2.0, endValue=5.0, startFrame=10.0, endFrame=30.0, interpolator=null}",
                keyframe.toString());

        Keyframe<Integer> single = new Keyframe<>(7);
        assertEquals(0f, single.getStartProgress(), 0f);
        assertEquals(1f, single.getEndProgress(), 0f);
        assertEquals(7, single.getStartValueInt());
        assertEquals(7, single.getEndValueInt());
    }
}
