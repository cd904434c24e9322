/*
 * Tests VoiceActivity end to end under Robolectric: the language spinners and swap, speech
 * recognition, text-to-speech, copy and share actions, store prompts for missing apps, recognizer
 * error texts, the rate prompt and interstitial loading. phone() prepares a device with a
 * recognition service, the Google TTS package and the microphone permission, then opens the
 * activity; open() alone gives a bare device. Actions are clicks followed by draining the main
 * looper, and speech is driven through the shadow recognizer's callbacks. StandInServer on port
 * 8765 runs during every test to answer translations.
 */
package com.free.language.voice.translator.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.free.language.voice.translator.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        // Runs every main-looper task already due, so work the activity posts after a click or
        // during setup is finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void install(String name) {
        // A PackageInfo with only a name is enough for the package to count as installed; used for
        // the TTS engine and WhatsApp.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A phone with the voice app, Google TTS and the microphone granted, with saved languages. */
    static ActivityController<VoiceActivity> phone(int in, int out) {
        TranslationTest.saveLanguages(in, out);
        // Registering this component with a filter for RecognitionService.SERVICE_INTERFACE makes
        // a speech recognizer discoverable. Without it, and without the TTS package, open() shows
        // the two store dialogs that missingVoiceAndTtsAppsOfferTheStore counts.
        ComponentName voice = ComponentName.unflattenFromString("com.google.android.googlequicksearchbox"
                + "/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(voice);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(voice, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        install("com.google.android.tts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return open();
    }

    static ActivityController<VoiceActivity> open() {
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // those steps posted.
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class).setup();
        idle();
        return controller;
    }

    static String text(VoiceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(VoiceActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static ShadowSpeechRecognizer speak(VoiceActivity activity) {
        click(activity, R.id.speak_btn);
        // Each tap makes a new recognizer, so the latest one belongs to this tap; its shadow
        // exposes the intent it got and lets the test fire its callbacks.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** Taps the speaker, the engine reports ready; returns what it spoke, or else the latest toast. */
    static String speakerSays(VoiceActivity activity) {
        click(activity, R.id.speech_voice_btn);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Plays the engine's successful start-up by hand, after which the activity either speaks
        // the output or shows a toast.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText() != null ? tts.getLastSpokenText() : ShadowToast.getTextOfLatestToast();
    }

    static Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        // RESULTS_RECOGNITION carries the candidate list. One entry is translated at once, while
        // several open a list to pick from.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    @Test
    public void languagesFollowSelectionSwapAndSurviveRelaunch() {
        ActivityController<VoiceActivity> controller = phone(10, 5);
        VoiceActivity activity = controller.get();
        Spinner in = activity.findViewById(R.id.language_In_spinner);
        // The input list has one entry more than the output list. The same language sits one
        // position higher in input: English is input 10, output 9.
        assertEquals(53, in.getCount());
        assertEquals(52, ((Spinner) activity.findViewById(R.id.language_Out_spinner)).getCount());
        assertEquals("English", text(activity, R.id.setinputselectetdtext));
        assertEquals("Chinese Simplified", text(activity, R.id.setoutselectetdtext));
        // Saved input 10 and output 5 show English and Chinese Simplified, and the swap exchanges
        // the two labels.
        click(activity, R.id.language_switch_btn);
        assertEquals("Chinese Simplified", text(activity, R.id.setinputselectetdtext));
        assertEquals("English", text(activity, R.id.setoutselectetdtext));
        in.setSelection(4);
        idle();
        // With Burmese (input 4) selected, the speak button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.speak_btn).getVisibility());
        // The first activity is destroyed before a fresh one opens, so the relaunch checks rely
        // only on stored selections: the swap, Burmese, and the hidden button.
        controller.pause().stop().destroy();

        VoiceActivity again = open().get();
        assertEquals("Burmese", text(again, R.id.setinputselectetdtext));
        assertEquals("English", text(again, R.id.setoutselectetdtext));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.speak_btn).getVisibility());
    }

    @Test
    public void speechIsTranslatedAtOnceOrPickedFromTheList() throws Exception {
        VoiceActivity activity = phone(10, TranslationTest.OUT_SPANISH).get();
        ShadowSpeechRecognizer recognizer = speak(activity);
        // English input gives the plain tag en, while input 6 below gives cmn-Hans-CN, so tags are
        // chosen per language rather than built one way.
        assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnResults(results("Hello world"));
        Await.until(() -> text(activity, R.id.text_trans_output).equals("Hola Mundo"));

        // A new recognizer returns two candidates. Picking the first, " Good morning ", puts it in
        // the input without the spaces and translates it.
        speak(activity).triggerOnResults(results(" Good morning ", "Hello world"));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_result_speech);
        shadowOf(list).performItemClick(0);
        Await.until(() -> text(activity, R.id.text_trans_output).equals("Buenos días"));
        assertEquals("Good morning", text(activity, R.id.textin));
    }

    @Test
    public void speechErrorsNoNetworkCloseAndLanguageTags() {
        VoiceActivity activity = phone(6, TranslationTest.OUT_SPANISH).get();
        ShadowSpeechRecognizer recognizer = speak(activity);
        assertEquals("cmn-Hans-CN", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // ERROR_NO_MATCH is reported as a toast, the same text getRecognitionErrorMessage gives
        // for code 7.
        assertEquals("I Don't Understand, Please Try Again", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.language_In_spinner)).setSelection(14);
        idle();
        recognizer = speak(activity);
        assertEquals("fi", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // With this property the spinner reports a selection only after layout, and none happens
        // here. The request still asks for fi, so the recognizer's language follows the selection
        // callback, not the spinner's position. The property is cleared in finally so other tests
        // keep immediate reporting.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // reports after layout, as on a device
        try {
            ((Spinner) activity.findViewById(R.id.language_In_spinner)).setSelection(0);
            idle();
            assertEquals("fi", speak(activity).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // This is the recognizer from the fi tap, not the latest one; ready-for-speech shows the
        // start-speaking view, and the close button sets it to GONE.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_dilog_start_speaking).getVisibility());
        click(activity, R.id.close_voice_dilog);
        assertEquals(View.GONE, activity.findViewById(R.id.voice_dilog_start_speaking).getVisibility());

        // With no active network, tapping speak shows a toast instead of starting a recognizer.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(activity, R.id.speak_btn);
        assertEquals("Check Your Internet Connection!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultActionsClearCopySendShareAndSpeak() throws Exception {
        VoiceActivity activity = phone(10, TranslationTest.OUT_SPANISH).get();
        // Copy, send and share all check for output first; with none they toast No Text!!.
        click(activity, R.id.copytext);
        assertEquals("No Text!!", ShadowToast.getTextOfLatestToast());
        activity.translateText("Hello world");
        Await.until(() -> text(activity, R.id.text_trans_output).equals("Hola Mundo"));

        click(activity, R.id.copytext);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Hola Mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.texttowhatsappapp);
        // The WhatsApp button toasts until the com.whatsapp package exists, then sends the output
        // in an intent addressed to that package.
        assertEquals("app not found", ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        click(activity, R.id.texttowhatsappapp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Hola Mundo", sent.getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.id.sharetextresult);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Hola Mundo", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The speaker gives the language_not_supported toast until Spanish is made available to
        // the shadow engine, and then speaks the output.
        assertEquals(activity.getString(R.string.language_not_supported), speakerSays(activity));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        assertEquals("Hola Mundo", speakerSays(activity));

        click(activity, R.id.cleantext);
        // Concatenated so one check proves that clean emptied both the input and the output.
        assertEquals("", text(activity, R.id.textin) + text(activity, R.id.text_trans_output));
        click(activity, R.id.sharetextresult);
        assertEquals("No Text!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingVoiceAndTtsAppsOfferTheStore() {
        VoiceActivity activity = open().get();
        String[] packages = {"com.google.android.googlequicksearchbox", "com.google.android.tts"};
        // On a bare device the activity shows two dialogs, for the voice app first and then for
        // TTS. Each positive button opens the store page of its package.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (int i = 0; i < 2; i++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(i);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("market://details?id=" + packages[i],
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // getShownDialogs collects dialogs for the whole test, so the count staying at 2 means
        // that a fully equipped device shows neither prompt.
        phone(10, 5);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rulesSwapErrorMessagesRatePromptAndAds() throws Exception {
        String[] messages = {"Network timeout", "Network Error, Please Check Your Internet",
            "Audio Error, Please Try Again", "I Can not Connect To Server", "I Can't Hear You, Please Try Again",
            "I Can't Hear You, Please Try Again", "I Don't Understand, Please Try Again",
            "Recognizer Busy, Please Try Later", "ERROR_INSUFFICIENT_PERMISSIONS\n", "Didn't understand, please try again."};
        for (int i = 0; i < messages.length; i++) {
            // (i + 1) % 10 walks codes 1 to 9 and then 0; codes 5 and 6 share a text, and code 0
            // gets the generic message.
            assertEquals(messages[i], VoiceActivity.getRecognitionErrorMessage((i + 1) % 10));
        }

        // Stores an AdMob search interstitial without preloading in the splash settings, and a
        // saved request count of 1 in the activity's preferences.
        SplashActivityTest.settings().edit().putString("Search_Full", "admob").putBoolean("IsAdmobPerload", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("getSharedPreferences_editor", 0).edit()
                .putInt("sorequest", 1).commit();
        int loads = InterstitialAd.loads;
        VoiceActivity activity = phone(10, 5).get();
        Spinner in = activity.findViewById(R.id.language_In_spinner);
        Spinner out = activity.findViewById(R.id.language_Out_spinner);
        click(activity, R.id.language_switch_btn);
        // Both positions are packed as input*100+output: swapping input 10 with output 5 gives
        // 609, input 6 and output 9, by the one-position offset.
        assertEquals(6 * 100 + 9, in.getSelectedItemPosition() * 100 + out.getSelectedItemPosition());
        in.setSelection(0);
        idle();
        click(activity, R.id.language_switch_btn);
        // Swapping input 0 with output 9 gives input 10 and output 3, so position 0 is handled
        // apart from the offset.
        assertEquals(10 * 100 + 3, in.getSelectedItemPosition() * 100 + out.getSelectedItemPosition());

        out.setSelection(TranslationTest.OUT_SPANISH);
        idle();
        for (int i = 1; i <= 5; i++) {
            // Clearing first keeps the output empty, so the wait below sees only the new reply.
            click(activity, R.id.cleantext);
            activity.translateText("Hello world");
            Await.until(() -> text(activity, R.id.text_trans_output).length() > 0);
            // Loads are counted from before the activity opened: one through the third reply, and
            // a second one from the fourth reply on.
            assertEquals("ad after reply " + i, i < 4 ? 1 : 2, InterstitialAd.loads - loads);
            // The stored count began at 1, so reply i is translation i+1, and the rate prompt
            // appears only on the sixth.
            assertEquals("rate prompt after translation " + (i + 1), i == 5,
                    "Rate Our App".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        }
    }
}
