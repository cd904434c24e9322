/*
 * Checks that the home screen's Voice Translate and Text Translate buttons start VoiceActivity and
 * LanguageTranslateActivity.
 */
package com.free.language.voice.translator.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.free.language.voice.translator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Finds a button by its exact label among the direct children of the camera scan button's
     * parent; a missing label fails the test with an AssertionError.
     */
    static View buttonWithText(MainActivity activity, String text) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btn_camera_scan).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void homeButtonsOpenTheTranslators() {
        // getNextStartedActivity removes each intent it returns, so the second check sees only the
        // intent started by the second click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        buttonWithText(activity, "Voice Translate").performClick();
        assertEquals(VoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        buttonWithText(activity, "Text Translate").performClick();
        assertEquals(LanguageTranslateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
