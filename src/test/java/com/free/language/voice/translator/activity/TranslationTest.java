/*
 * Tests text translation in VoiceActivity and LanguageTranslateActivity against StandInServer on
 * port 8765, which is started before and stopped after each test. Language choices are written to
 * the preferences the activity reads before it is built. Translation runs asynchronously, so each
 * check waits with Await.until for the output view or a toast. The tests cover a supported pair,
 * an unsupported pair, a lost connection, and text that arrives by intent or is typed and
 * confirmed with Done.
 */
package com.free.language.voice.translator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.free.language.voice.translator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    /**
     * Positions in the output-language spinner: with English input (position 10), 42 gets Spanish
     * replies, and 11 gets the error toast.
     */
    static final int OUT_SPANISH = 42;
    static final int OUT_FRENCH = 11;
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The activity reads these keys when it is created, so this must run before buildActivity;
     * commit writes synchronously, so the values are there in time.
     */
    static void saveLanguages(int in, int out) {
        RuntimeEnvironment.getApplication().getSharedPreferences("getSharedPreferences_editor", 0).edit()
                .putInt("LanguageIn", in).putInt("LanguageOut", out).commit();
    }

    static TextView output(VoiceActivity activity) {
        return activity.findViewById(R.id.text_trans_output);
    }

    @Test
    public void englishTextComesBackInSpanish() throws Exception {
        saveLanguages(10, OUT_SPANISH);
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        // Drains main-looper tasks posted during setup so the translation starts from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        // translateText returns before the reply arrives, and the output stays empty until the
        // reply is applied, hence the wait.
        activity.translateText("Hello world");
        Await.until(() -> output(activity).length() > 0);
        assertEquals("Hola Mundo", output(activity).getText().toString());
    }

    @Test
    public void unsupportedPairShowsTheErrorToast() throws Exception {
        saveLanguages(10, OUT_FRENCH);
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.translateText("Hello world");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error Translating, Please Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals("", output(activity).getText().toString());
        // The latest dialog, the one shown while the request ran, must be closed after an error
        // too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server down, the next request cannot connect and gives a different toast. The
        // wait matches that exact text because the earlier error toast is still the latest one.
        server.stop();
        activity.translateText("Hello world");
        Await.until(() -> "Connection failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reassigned so that @After stops a running server and frees the port for the next test.
        server = StandInServer.start(8765);
    }

    @Test
    public void scannedTextIsTranslatedOnOpenAndTypedTextOnDone() throws Exception {
        saveLanguages(10, OUT_SPANISH);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageTranslateActivity.class)
                .putExtra("data", "Good morning\n\n");
        // LanguageTranslateActivity is assigned to a VoiceActivity variable, so it is a subclass
        // and has the same output view.
        VoiceActivity activity = Robolectric.buildActivity(LanguageTranslateActivity.class, intent).setup().get();
        Await.until(() -> output(activity).length() > 0);
        assertEquals("Buenos días", output(activity).getText().toString());

        TextView input = activity.findViewById(R.id.textin);
        input.setText("Hello world");
        // Sends the keyboard's Done action. The wait matches the exact text because the output
        // already holds the earlier result, so a length check would pass at once.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Await.until(() -> output(activity).getText().toString().equals("Hola Mundo"));
    }
}
