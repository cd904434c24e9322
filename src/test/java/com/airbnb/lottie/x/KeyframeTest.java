package com.airbnb.lottie.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.d_2;

import org.junit.Test;

public class KeyframeTest {

    @Test
    public void progressRangeAndValues() {
        a<Float> keyframe = new a<>(new d_2(0f, 40f), 2f, 5f, null, 10f, 30f);
        assertEquals(0.25f, keyframe.e(), 0f);
        assertEquals(0.75f, keyframe.b(), 0f);
        assertTrue(keyframe.a(0.25f));
        assertFalse(keyframe.a(0.75f));
        assertEquals(2f, keyframe.f(), 0f);
        assertEquals(5f, keyframe.c(), 0f);
        assertTrue(keyframe.h());
        assertEquals("Keyframe{startValue=2.0, endValue=5.0, startFrame=10.0, endFrame=30.0, interpolator=null}",
                keyframe.toString());

        a<Integer> single = new a<>(7);
        assertEquals(0f, single.e(), 0f);
        assertEquals(1f, single.b(), 0f);
        assertEquals(7, single.g());
        assertEquals(7, single.d());
    }
}
