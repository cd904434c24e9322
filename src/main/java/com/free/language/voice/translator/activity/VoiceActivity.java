/*
 * Runs a voice translation screen: two spinners pick the source and target languages, the speak
 * button starts speech recognition, and the recognized text is sent as an HTTP GET to a
 * translation endpoint. The JSON reply is shown, spoken aloud through text-to-speech, and counted
 * toward ad display and a rating prompt. The spinner listeners turn positions into the
 * sourceLanguage, targetLanguage and recognitionLanguageTag fields, which requestTranslation and
 * the recognizer intent read later, so a selection must have been delivered before either runs. A
 * single recognition candidate goes straight to translateText, and any other count goes through a
 * pick-list dialog. TranslateTask downloads on a background thread and updates views, counters and
 * speech on the UI thread. Spinner positions, the rated flag and the translation count are saved
 * in onPause and read back in onCreate, while ad choices come from a separate preferences file.
 */
package com.free.language.voice.translator.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

import com.free.language.voice.translator.R;

import translation.voice.common.language.spinner.adapter.LanguageAdapter;
import translation.voice.common.language.spinner.model.Language;
import translation.voice.common.language.spinner.model.LanguageItem;

public class VoiceActivity extends Activity {

	AdManager adManager;
	/**
	 * Counts translation replies handled since the last ad call in updateAdCounter. It lives only
	 * in memory, so it starts again at zero with each new activity instance.
	 */
	int adShowCounter = 0;

	/**
	 * The preferences file named by AppKeys.PREFS_NAME, holding the ad settings read by preloadAds
	 * and showAds. defaultPrefsEditor writes the alternation flag back to it.
	 */
	public SharedPreferences defaultPrefs;
	public SharedPreferences.Editor defaultPrefsEditor;
	private Spinner inputSpinner, outputSpinner;
	private ImageButton languageSwitchButton;
	private String[] inputLanguageNames, outputLanguageNames;
	private ImageButton speakButton;
	/**
	 * Current spinner positions. The input list has auto-detect at 0, so input position n and
	 * output position n-1 name the same language; for example, input 1 and output 0 are both
	 * Arabic in the switches below. They are persisted as LanguageIn and LanguageOut.
	 */
	private int inputLanguageIndex, outputLanguageIndex;
	private TextView inputText, outputText;
	private LinearLayout voiceGroupAndTextGroup;
	private FrameLayout voiceDialogLayout;
	private TextView inputLanguageLabel, outputLanguageLabel;
	/**
	 * Last concrete input position, used in place of auto-detect before recognition starts. When
	 * there is none it falls back to 4, which the input switch maps to Burmese.
	 */
	private int lastInputIndex;
	private Vibrator vibrator;
	/**
	 * Holds only RECORD_AUDIO; pendingPermissions is the subset still to be requested on the
	 * latest check.
	 */
	private String[] permissionNames;
	private ArrayList<String> pendingPermissions;
	/**
	 * Per-permission ask-again flags read by shouldAskPermission. A missing key counts as true, so
	 * every permission is asked for by default.
	 */
	private SharedPreferences permissionPrefs;
	/**
	 * Result of isRecognitionAvailable in onCreate. When it is false, speechRecognizer is never
	 * created and each speak tap shows the install dialog instead.
	 */
	private boolean speechAvailable;
	private Language sourceLanguage, targetLanguage;
	/**
	 * Latest joined reply from TranslateTask, assigned even when empty. The speaker and share
	 * buttons send this field, not the text in the output view.
	 */
	private String translatedText;
	/**
	 * Sent as EXTRA_LANGUAGE. It is usually sourceLanguage.toString(), but the two Chinese
	 * variants and Filipino get explicit region tags in the input switch.
	 */
	private String recognitionLanguageTag;
	/**
	 * Holds the intent passed to the most recent startListening call.
	 */
	private Intent recognitionIntent;
	private SpeechRecognizer speechRecognizer;
	/**
	 * Set true by onReadyForSpeech or any RMS update, and cleared by results or by a reported
	 * error. onError uses it to tell a live session from a repeated callback.
	 */
	private boolean listening = false;
	/**
	 * Created by each TranslateTask in onPreExecute and dismissed on every onPostExecute path.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Candidate chosen from the recognition results. It is reset to empty each time the pick-list
	 * dialog is built.
	 */
	private String selectedText;
	/**
	 * Input language names for which the speak button is hidden; they are matched against
	 * inputLanguageNames entries.
	 */
	private String[] noVoiceLanguages;
	/**
	 * Rebuilt by every speak call, and shut down both before each replacement and in onDestroy.
	 */
	private TextToSpeech tts;
	/**
	 * Preferences file holding the spinner positions, the rated flag and the translation count,
	 * under LanguageIn, LanguageOut, rated and sorequest.
	 */
	private SharedPreferences mainPrefs;
	private SharedPreferences.Editor mainPrefsEditor;
	private boolean rated;
	/**
	 * Count of non-empty translations; the rating prompt appears on each multiple of six while
	 * rated is false.
	 */
	private int rateCounter;

	/**
	 * Swaps the languages, using the one-place offset between the two lists. Example: input 10
	 * (English) and output 5 (Chinese simplified) become input 6 (Chinese simplified) and output 9
	 * (English).
	 */
	private OnClickListener languageSwitchListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int currentInputIndex = inputSpinner.getSelectedItemPosition();
			int newInputIndex = outputSpinner.getSelectedItemPosition() + 1;
			int newOutputIndex;
			if (currentInputIndex > 0) {
				newOutputIndex = currentInputIndex - 1;
			} else {
				// Auto-detect has no output counterpart, so the output falls to position 3,
				// Burmese in the output switch, which matches lastInputIndex's fallback of input
				// position 4.
				newOutputIndex = 3;
			}
			// Only the selection changes here; the language fields update when the spinners'
			// listeners report the new positions.
			inputSpinner.setSelection(newInputIndex);
			outputSpinner.setSelection(newOutputIndex);
		}
	};
	/**
	 * The one toast that showToast manages. Each call cancels it before making a new one, and
	 * onPause cancels it too.
	 */
	private Toast toast;
	/**
	 * Random value from 0 to 25 drawn in onCreate. It is logged after each reply and drawn again
	 * when a reply comes back empty.
	 */
	private int requestSalt;
	/**
	 * Starts true in onCreate and is refreshed from the package check in each onResume. When it is
	 * false, TranslateTask offers the install dialog after every reply.
	 */
	private boolean googleTtsInstalled;

	/**
	 * The previous engine is shut down and a new one built on every call, and speaking waits for
	 * onInit. An unsupported language is only logged here, with nothing shown to the user. The
	 * emptiness check reads the output view, but translatedText is what gets spoken.
	 */
	private void speakResult() {
		if (tts != null)
			tts.shutdown();
		// onInit runs after construction returns, so targetLanguage and translatedText are read
		// when the engine is ready, not when this method was called.
		tts = new TextToSpeech(this, new OnInitListener() {
			@Override
			public void onInit(int status) {
				String ttsMessage = null;
				try {
					if (status == TextToSpeech.SUCCESS) {
						int result = tts.setLanguage(new Locale(
								targetLanguage.toString()));
						if (result == TextToSpeech.LANG_MISSING_DATA
								|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
							ttsMessage = "This Language is not supported";
						} else {
							if (!outputText.getText().toString().equals("")) {
								tts.speak(translatedText,
										TextToSpeech.QUEUE_FLUSH, null);
								// Returning here limits the log call below to the two failure
								// messages.
								return;
							} else {
								showToast("No text for speak!!", Toast.LENGTH_SHORT);
								return;
							}
						}
					} else {
						ttsMessage = "Initilization Failed!";
					}

					Log.e("TTS", ttsMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Same rebuild-then-speak sequence as speakResult, triggered by the speaker button. When the
	 * target language lacks voice data or support, it also shows R.string.language_not_supported
	 * as a toast.
	 */
	private void speakResultWithFeedback() {

		if (tts != null)
			tts.shutdown();
		tts = new TextToSpeech(this, new OnInitListener() {
			@Override
			public void onInit(int status) {
				try {
					if (status == TextToSpeech.SUCCESS) {
						String ttsMessage = null;
						
						int result = tts.setLanguage(new Locale(
								targetLanguage.toString()));
						if (result == TextToSpeech.LANG_MISSING_DATA
								|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
							ttsMessage = "This Language is not supported";
							Log.e("TTS", ttsMessage);
							showToast(
									getResources().getString(
											R.string.language_not_supported),
									Toast.LENGTH_SHORT);
						} else {
							if (!outputText.getText().toString().equals(""))
								tts.speak(translatedText,
										TextToSpeech.QUEUE_FLUSH, null);
							else
								showToast("No text for speak!!", Toast.LENGTH_SHORT);
						}
					} else {
						// A failed engine start is only logged, with no message to the user.
						Log.e("TTS", "Initilization Failed!");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Builds the rating prompt without showing it. setCancelable(false) means back presses and
	 * outside taps are ignored, so only the two buttons close it. Only the rate button sets rated,
	 * which onPause persists and which stops TranslateTask from showing the prompt again.
	 */
	private AlertDialog createRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alert;

		builder.setMessage("Hey! If you Love Our App. Kindly give your Feedback & Ratings.");
		builder.setTitle("Rate Our App");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setPositiveButton("RATE NOW!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						rated = true;
						try {
							// The market: scheme needs an installed store app to handle it.
							// ActivityNotFoundException falls back to the web page for the same
							// package id.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
					}
				});

		builder.setNeutralButton("Remind me later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.setCancelable(false);
		alert = builder.create();
		return alert;
	}

	/**
	 * Built for onError when ERROR_AUDIO arrives on API 23 or later. Its only button closes the
	 * dialog and calls openAppSettings.
	 */
	private AlertDialog createPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		builder.setMessage("Please Enable Micro Permission");
		builder.setTitle("Setting Permissions");
		builder.setPositiveButton("Go To Setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						openAppSettings();
					}
				});
		alert = builder.create();
		return alert;
	}

	/**
	 * Offers the store page for the text-to-speech package that onResume checks for. Accepting
	 * calls finish() before opening the store, so this screen closes instead of staying
	 * underneath. Cancel only closes the dialog.
	 */
	private AlertDialog createGoogleTtsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		builder.setMessage("Install Google TTS For Best Voice Speaker");
		builder.setPositiveButton("Install Now!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							finish();
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.google.android.tts"));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							finish();
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts"));
							startActivity(intent);
						}

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alert = builder.create();
		return alert;
	}

	/**
	 * Probes with getPackageInfo and treats NameNotFoundException as absent. Used for the
	 * text-to-speech package in onResume and for the messaging app before sharing.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Keeps a permission only if it is not granted yet and its ask-again flag is true. An empty
	 * result means nothing needs requesting.
	 */
	private ArrayList<String> filterUngrantedPermissions(
			ArrayList<String> permissions) {
		ArrayList<String> ungrantedPermissions = new ArrayList<String>();
		for (String permission : permissions)
			if (!isPermissionGranted(permission)
					&& shouldAskPermission(permission))
				ungrantedPermissions.add(permission);

		return ungrantedPermissions;
	}

	/**
	 * Maps a SpeechRecognizer error code to toast text. ERROR_CLIENT and ERROR_SPEECH_TIMEOUT
	 * share one message, and any code not listed gets the default text.
	 */
	public static String getRecognitionErrorMessage(int error) {
		String msg;
		switch (error) {
		case SpeechRecognizer.ERROR_AUDIO:
			msg = "Audio Error, Please Try Again";
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			msg = "ERROR_INSUFFICIENT_PERMISSIONS\n";
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			msg = "Network Error, Please Check Your Internet";
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			msg = "Network timeout";
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			msg = "I Don't Understand, Please Try Again";
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			msg = "Recognizer Busy, Please Try Later";
			break;
		case SpeechRecognizer.ERROR_SERVER:
			msg = "I Can not Connect To Server";
			break;
		case SpeechRecognizer.ERROR_CLIENT:
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			msg = "I Can't Hear You, Please Try Again";
			break;
		default:
			msg = "Didn't understand, please try again.";
		}
		return msg;
	}

	/**
	 * Opens the system details screen for the package named in the URI, not for this app.
	 * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
	 */
	private void openAppSettings() {
		Uri packageUri = Uri
				.parse("package:com.google.android.googlequicksearchbox");
		Intent permissionsIntent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
		permissionsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		permissionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(permissionsIntent);
	}

	/**
	 * Same finish-then-store flow as createGoogleTtsDialog, pointing at the speech-service
	 * package. It is shown from onCreate when recognition is unavailable and again on each speak
	 * tap in that state.
	 */
	private AlertDialog createGoogleVoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		builder.setMessage("Install Google Voice For Voice Translate");
		builder.setPositiveButton("Install Now!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							finish();
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							finish();
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
							startActivity(intent);
						}

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alert = builder.create();
		return alert;
	}

	/**
	 * checkSelfPermission exists only from API 23, which is why both calls to
	 * filterUngrantedPermissions sit inside an SDK_INT >= M check.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean isPermissionGranted(String permissionName) {

		return checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks adManager to preload the configured network or networks. Search_Full selects admob, fb
	 * or both; any other value, including the default none, preloads nothing, and each network
	 * also needs its own preload flag.
	 */
	private void preloadAds() {
		if (defaultPrefs.getString("Search_Full", "none").equals("admob")) {
			if (defaultPrefs.getBoolean("IsAdmobPerload", false)) {
				adManager.scheduleAdmobFull(VoiceActivity.this,this);
			}
		} else if (defaultPrefs.getString("Search_Full", "none").equals("fb")) {
			if (defaultPrefs.getBoolean("IsFbPerload", false)) {
				adManager.scheduleFbFull(VoiceActivity.this,this);
			}
		} else if (defaultPrefs.getString("Search_Full", "none").equals("both")) {
			if (defaultPrefs.getBoolean("IsAdmobPerload", false)) {
				adManager.scheduleAdmobFull(VoiceActivity.this,this);
			}
			if (defaultPrefs.getBoolean("IsFbPerload", false)) {
				adManager.scheduleFbFull(VoiceActivity.this,this);
			}
		}
	}

	/**
	 * Inclusive at both ends. For (0, 25) the range is 26, and nextInt(26) gives 0 to 25 before
	 * adding min 0. A max below min makes the range zero or negative, and nextInt then throws
	 * IllegalArgumentException.
	 */
	public static int randomInRange(int min, int max) {
		Random rand = new Random();
		int range = max - min + 1;
		int randomNum = rand.nextInt(range) + min;
		return randomNum;
	}

	private boolean shouldAskPermission(String permission) {
		// Defaults to true, so a permission is asked for unless its key has been stored as false.
		return permissionPrefs.getBoolean(permission, true);
	}

	/**
	 * Requests an ad for the configured network. A preloaded network gets a show call for its
	 * scheduled ad; otherwise adManager loads and shows in one step. With Search_Full set to none
	 * or an unknown value, nothing happens.
	 */
	private void showAds() {
		if (defaultPrefs.getString("Search_Full", "none").equals("admob")) {
			if (defaultPrefs.getBoolean("IsAdmobPerload", false)) {
				adManager.scheduleAdmobShow();
			} else {
				adManager.loadAdmobFullAndShow(VoiceActivity.this,this);
			}
		} else if (defaultPrefs.getString("Search_Full", "none").equals("fb")) {
			if (defaultPrefs.getBoolean("IsFbPerload", false)) {
				adManager.scheduleFbShow();
			} else {
				adManager.loadFbFullOrFallback(VoiceActivity.this,this);

			}
		} else if (defaultPrefs.getString("Search_Full", "none").equals("both")) {
			// alternate between the two ad networks
			if (defaultPrefs.getBoolean("Search_FullAds", false)) {
				if (defaultPrefs.getBoolean("IsAdmobPerload", false)) {
					adManager.scheduleAdmobShow();
				} else {
					adManager.loadAdmobFullAndShow(VoiceActivity.this,this);
				}
				defaultPrefsEditor.putBoolean("Search_FullAds", false);
			} else {
				if (defaultPrefs.getBoolean("IsFbPerload", false)) {
					adManager.scheduleFbShow();
				} else {
					adManager.loadFbFullOrFallback(VoiceActivity.this,this);
				}
				defaultPrefsEditor.putBoolean("Search_FullAds", true);
			}
			// Saving the flip keeps the alternation going across restarts.
			defaultPrefsEditor.commit();
			defaultPrefsEditor.apply();
		}

	}

	/**
	 * Builds the pick list of recognition candidates and shows it at once; the returned dialog is
	 * already showing. Tapping outside or pressing back closes it without translating anything.
	 */
	private Dialog createResultListDialog(ArrayList<String> result) {
		final Dialog resultDialog = new Dialog(this);
		resultDialog.setContentView(R.layout.voice_speech_result_list);
		resultDialog.setCancelable(true);
		resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		resultDialog.setCanceledOnTouchOutside(true);
		if (!resultDialog.isShowing())
			resultDialog.show();
		final ListView list = (ListView) resultDialog
				.findViewById(R.id.lv_result_speech);

		selectedText = "";
		list.setAdapter(new ArrayAdapter<String>(resultDialog.getContext(),
				R.layout.voice_row_list_result, R.id.tv_list_result, result));
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				// The chosen candidate is trimmed, translated, and the dialog closed, so one tap
				// starts exactly one request.
				selectedText = (String) list.getItemAtPosition(position);
				selectedText = selectedText.trim();
				translateText(selectedText);
				if (resultDialog != null)
					resultDialog.dismiss();
			}
		});

		return resultDialog;
	}

	/**
	 * Text that is blank after trimming is ignored, so no request or progress dialog appears.
	 * UTF-8 is a charset every Java platform must support, so the catch is not expected to run.
	 */
	public void translateText(String text) {
		if (!text.trim().equals("")) {
			try {
				requestTranslation(text);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the GET URL from the translate_uri resource, the sl and tl language values, and the
	 * form-encoded text, then runs TranslateTask. Example: "hello world" is encoded as
	 * q=hello+world.
	 */
	public void requestTranslation(String text)
			throws UnsupportedEncodingException {

		String encodedText = URLEncoder.encode(text, "UTF-8");
		new TranslateTask()
				.execute(getString(R.string.translate_uri) + "?client=gtx&sl="
						+ sourceLanguage
						+ "&tl="
						+ targetLanguage
						+ "&dt=t&ie=UTF-8&oe=UTF-8&q="
						+ encodedText);
		// The input view shows the text at once, before the reply arrives.
		inputText.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainPrefs = getSharedPreferences("getSharedPreferences_editor", MODE_PRIVATE);
		setContentView(R.layout.activity_voice);
		
		// Ad settings live in a different preferences file from mainPrefs, so each is opened
		// separately.
		defaultPrefs = getSharedPreferences(AppKeys.PREFS_NAME, MODE_PRIVATE);
		defaultPrefsEditor = defaultPrefs.edit();
		adManager = new AdManager(getApplicationContext());
		// Preloading comes before showAds so that a preload flag can make the show call use an
		// already scheduled ad; together they make one ad attempt each time the activity is
		// created.
		preloadAds();
		showAds();

		inputSpinner = (Spinner) findViewById(R.id.language_In_spinner);
		outputSpinner = (Spinner) findViewById(R.id.language_Out_spinner);
		languageSwitchButton = (ImageButton) findViewById(R.id.language_switch_btn);
		inputLanguageNames = getResources().getStringArray(
				R.array.string_language_in);
		outputLanguageNames = getResources().getStringArray(
				R.array.string_language_out);

		inputText = (TextView) findViewById(R.id.textin);
		outputText = (TextView) findViewById(R.id.text_trans_output);
		voiceGroupAndTextGroup = (LinearLayout) findViewById(R.id.voice_group_and_text_group);
		voiceDialogLayout = (FrameLayout) findViewById(R.id.voice_dilog_start_speaking);
		speakButton = (ImageButton) findViewById(R.id.speak_btn);
		inputLanguageLabel = (TextView) findViewById(R.id.setinputselectetdtext);
		outputLanguageLabel = (TextView) findViewById(R.id.setoutselectetdtext);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		requestSalt = randomInRange(0, 25);
		noVoiceLanguages = getResources().getStringArray(R.array.noVoiceSpeech);
		// Defaults 10 and 5 are English in the input switch and Chinese simplified in the output
		// switch.
		inputLanguageIndex = mainPrefs.getInt("LanguageIn", 10);
		outputLanguageIndex = mainPrefs.getInt("LanguageOut", 5);
		rated = mainPrefs.getBoolean("rated", false);
		rateCounter = mainPrefs.getInt("sorequest", 0);
		mainPrefsEditor = getSharedPreferences("getSharedPreferences_editor", MODE_PRIVATE).edit();
		
		// Same fallback rule as the input listener, so auto-detect saved as the input still leaves
		// a concrete language to recognize in.
		lastInputIndex = inputLanguageIndex > 0 ? inputLanguageIndex : 4;
		speechAvailable = false;
 
		listening = false;
		googleTtsInstalled = true;

		// The assignment inside the condition both stores availability and tests it. The
		// recognizer is bound to the component named in the unflattened string rather than the
		// default service.
		if (speechAvailable = SpeechRecognizer.isRecognitionAvailable(getBaseContext()))
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
					ComponentName.unflattenFromString("com.google.android.googlequicksearchbox"
							+ "/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
		else
			createGoogleVoiceDialog().show();

		permissionNames = new String[] { Manifest.permission.RECORD_AUDIO };

		permissionPrefs = getSharedPreferences("request_permissions", MODE_PRIVATE);
		// Check which permissions app should request
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Checked at start so the microphone prompt can appear before the first tap. The speak
			// button repeats the same check with the same request code, 200.
			pendingPermissions = filterUngrantedPermissions(new ArrayList<String>(
					Arrays.asList(permissionNames)));
			if (pendingPermissions.size() > 0)
				requestPermissions(
						pendingPermissions.toArray(new String[pendingPermissions
								.size()]), 200);
		}

		// We need this two initial adapter for spinners
		ArrayList<LanguageItem> inputlang = new ArrayList<LanguageItem>();
		ArrayList<LanguageItem> outputlang = new ArrayList<LanguageItem>();
		// We create adapter every time on start the activity.
		LanguageAdapter adapterIn = new LanguageAdapter(this,
				R.layout.voice_row, R.layout.voice_row_dropdown,
				R.id.namelanguage, inputlang);

		// The lists are filled after the adapters are built and before they are attached to the
		// spinners.
		for (int i = 0; i < inputLanguageNames.length; i++) {
			inputlang.add(new LanguageItem(inputLanguageNames[i]));
		}

		LanguageAdapter adapterOut = new LanguageAdapter(this,
				R.layout.voice_row, R.layout.voice_row_dropdown,
				R.id.namelanguage, outputlang);

		for (int i = 0; i < outputLanguageNames.length; i++) {
			outputlang.add(new LanguageItem(outputLanguageNames[i]));
		}
		inputSpinner.setAdapter(adapterIn);
		outputSpinner.setAdapter(adapterOut);
		// Positions are applied before the listeners below are attached. sourceLanguage and
		// targetLanguage stay null until the spinners first report a selection.
		outputSpinner.setSelection(outputLanguageIndex);
		inputSpinner.setSelection(inputLanguageIndex);
		languageSwitchButton.setOnClickListener(languageSwitchListener);
		speakButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A connection is required because both recognition and translation here use the
				// network.
				if (!isNetworkAvailable()) {
					showToast("Check Your Internet Connection!!", Toast.LENGTH_SHORT);
				} else {
					// Permissions are rechecked on every tap. The request is asynchronous, so
					// recognition below starts before the user answers, and a denied microphone
					// shows up later as an error in onError.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						pendingPermissions = filterUngrantedPermissions(new ArrayList<String>(
								Arrays.asList(permissionNames)));

						if (pendingPermissions.size() > 0)
							requestPermissions(
									pendingPermissions.toArray(new String[pendingPermissions
											.size()]), 200);
					}
					if (!speechAvailable) {
						createGoogleVoiceDialog().show();
					} else {
						if (isNetworkAvailable()) {
							// Auto-detect cannot drive recognition, so the input spinner is moved
							// back to the last concrete language.
							// The spinner reports the change later, so its listener is run at once
							// to set the tag for this request.
							if (sourceLanguage.equals(Language.AUTO_DETECT)) {
								inputSpinner.setSelection(lastInputIndex);
								inputSpinner.getOnItemSelectedListener().onItemSelected(inputSpinner,
										null, lastInputIndex, lastInputIndex);
							}
							try {
								// A 40 ms buzz on devices that have a vibrator confirms the tap.
								if (vibrator.hasVibrator()) {
									vibrator.vibrate(40);
								}
								Intent speechIntent = new Intent(
										RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
								// Web-search model with up to five candidates. More than one
								// candidate leads onResults to the pick-list dialog.
								speechIntent
										.putExtra(
												RecognizerIntent.EXTRA_LANGUAGE_MODEL,
												RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
								speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
								speechIntent
										.putExtra(
												RecognizerIntent.EXTRA_MAX_RESULTS,
												5);
								speechIntent
										.putExtra(
												RecognizerIntent.EXTRA_LANGUAGE,
												recognitionLanguageTag);
								recognitionIntent = speechIntent;
								// Uses recognitionLanguageTag as set by the input listener, which
								// the block above has just refreshed when the input was
								// auto-detect.
								speechRecognizer.startListening(speechIntent);
								speechRecognizer
										.setRecognitionListener(new RecognitionListener() {
											@Override
											public void onReadyForSpeech(
													Bundle params) {
												Log.d("speechtotext",
														"onReadyForSpeech");
												// The panel slides up and the chronometer restarts
												// from zero only once the recognizer is ready, not
												// at tap time.
												listening = true;
												resetTimer();
												startTimer();
												slideUp(voiceDialogLayout);
												showToast("Let's Speak", Toast.LENGTH_LONG);
											}

											@Override
											public void onBeginningOfSpeech() {
												Log.d("speechtotext",
														"onBeginningOfSpeech");

											}

											@Override
											public void onRmsChanged(
													float rmsdB) {
												// An RMS update also marks the session live, so an
												// error after audio has started is reported, not
												// ignored.
												listening = true;
												Log.i("speechtotext",
														"onRmsChanged: " + rmsdB);
											}

											@Override
											public void onBufferReceived(
													byte[] buffer) {
												Log.d("speechtotext",
														"onBufferReceiverd");

											}

											@Override
											public void onEndOfSpeech() {

											}

											@Override
											public void onError(int error) {
												if (listening) {
													resetTimer();
													slideDown(voiceDialogLayout);
													// On API 23 and later, ERROR_AUDIO is treated as
													// missing microphone access and opens the settings
													// dialog. In that branch listening stays true.
													if (error == SpeechRecognizer.ERROR_AUDIO
															&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
														createPermissionDialog()
																.show();
													else {
														String errorMessage = getRecognitionErrorMessage(error);
														Log.d("speechtotext",
																"FAILED "
																		+ errorMessage);
														showToast(errorMessage, Toast.LENGTH_LONG);
														listening = false;
													}
												} else
													Log.d("speechtotext",
															"startListening Repeat");
											}

											@Override
											public void onResults(
													Bundle results) {
												Log.d("speechtotext",
														"onResults");
												resetTimer();
												slideDown(voiceDialogLayout);
												listening = false;
												ArrayList<String> result = results
														.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
												// A null list counts as size 0. Exactly one
												// candidate is translated directly; any other count,
												// zero included, goes to the pick-list dialog.
												int size = result != null ? result
														.size() : 0;
												if (size == 1) {
													selectedText = result
															.get(0);
													translateText(selectedText);
												} else
													createResultListDialog(
															result)
															.show();
											}

											@Override
											public void onPartialResults(
													Bundle partialResults) {
											}

											@Override
											public void onEvent(int eventType,
													Bundle params) {
											}
										});

							} catch (Exception e) {
								showToast(e.getMessage() + "catch", Toast.LENGTH_LONG);
							}
						}
					}
				}
			}
		});

		findViewById(R.id.close_voice_dilog).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// cancel stops the current session, and the panel is slid away here.
						speechRecognizer.cancel();
						slideDown(voiceDialogLayout);
					}
				});
		inputSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps an input position to a language. Positions follow the input list, where 0
				// is auto-detect; a position without a case keeps the previous language but still
				// moves inputLanguageIndex.
				switch (position) {
				case 0:
					sourceLanguage = Language.AUTO_DETECT;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 1:
					sourceLanguage = Language.ARABIC;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 2:
					sourceLanguage = Language.BENGALI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 3:
					sourceLanguage = Language.BULGARIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 4:
					sourceLanguage = Language.BURMESE;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 5:
					sourceLanguage = Language.CATALAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 6:
					sourceLanguage = Language.CHINESE_SIMPLIFIED;
					// The two Chinese variants and Filipino use explicit language-region tags for
					// recognition, while translation still uses sourceLanguage.
					recognitionLanguageTag = "cmn-Hans-CN";
					break;
				case 7:
					sourceLanguage = Language.CZECH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 8:
					sourceLanguage = Language.DANISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 9:
					sourceLanguage = Language.DUTCH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 10:
					sourceLanguage = Language.ENGLISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 11:
					sourceLanguage = Language.ESTONIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 12:
					sourceLanguage = Language.FRENCH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 13:
					sourceLanguage = Language.FILIPINO;
					recognitionLanguageTag = "fil-PH";
					break;
				case 14:
					sourceLanguage = Language.FINNISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 15:
					sourceLanguage = Language.GERMAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 16:
					sourceLanguage = Language.GREEK;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 17:
					sourceLanguage = Language.GUJARATI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 18:
					sourceLanguage = Language.HAITIAN_CREOLE;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 19:
					sourceLanguage = Language.HEBREW;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 20:
					sourceLanguage = Language.HINDI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 21:
					sourceLanguage = Language.HUNGARIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 22:
					sourceLanguage = Language.INDONESIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 23:
					sourceLanguage = Language.ITALIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 24:
					sourceLanguage = Language.JAPANESE;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 25:
					sourceLanguage = Language.KANNADA;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 26:
					sourceLanguage = Language.KHMER;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 27:
					sourceLanguage = Language.KOREAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 28:
					sourceLanguage = Language.LATVIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 29:
					sourceLanguage = Language.LITHUANIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 30:
					sourceLanguage = Language.MALAY;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 31:
					sourceLanguage = Language.MALAYALAM;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 32:
					sourceLanguage = Language.MARATHI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 33:
					sourceLanguage = Language.NEPALI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 34:
					sourceLanguage = Language.NORWEGIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 35:
					sourceLanguage = Language.PERSIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 36:
					sourceLanguage = Language.POLISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 37:
					sourceLanguage = Language.PORTUGUESE;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 38:
					sourceLanguage = Language.PUNJABI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 39:
					sourceLanguage = Language.ROMANIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 40:
					sourceLanguage = Language.RUSSIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 41:
					sourceLanguage = Language.SLOVAK;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 42:
					sourceLanguage = Language.SLOVENIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 43:
					sourceLanguage = Language.SPANISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 44:
					sourceLanguage = Language.SWEDISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 45:
					sourceLanguage = Language.CHINESE_TRADITIONAL;
					recognitionLanguageTag = "cmn-Hant-TW";
					break;
				case 46:
					sourceLanguage = Language.TAMIL;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 47:
					sourceLanguage = Language.TELUGU;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 48:
					sourceLanguage = Language.TURKISH;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 49:
					sourceLanguage = Language.THAI;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 50:
					sourceLanguage = Language.UKRAINIAN;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 51:
					sourceLanguage = Language.URDU;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				case 52:
					sourceLanguage = Language.VIETNAMESE;
					recognitionLanguageTag = sourceLanguage.toString();
					break;
				}
				Log.d("Language in ", "Position " + position);
				// Reads the previous index before it is overwritten. Example: going from 10
				// (English) to 0 sets lastInputIndex to 10, and auto-detect itself is never stored
				// there, since a previous 0 gives 4.
				if (inputLanguageIndex > 0)
					lastInputIndex = inputLanguageIndex;
				else
					lastInputIndex = 4;
				inputLanguageIndex = position;

				// The speak button is hidden for input languages named in noVoiceSpeech, so
				// recognition can't be started in them.
				if (Arrays.asList(noVoiceLanguages).contains(
						inputLanguageNames[inputLanguageIndex]))
					speakButton.setVisibility(View.INVISIBLE);
				else
					speakButton.setVisibility(View.VISIBLE);
				inputLanguageLabel.setText(inputLanguageNames[inputLanguageIndex]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		outputSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Output positions have no auto-detect entry, so each language sits one place
				// below its input position. Position 0 is Arabic here and 1 in the input list.
				switch (position) {
				case 0:
					targetLanguage = Language.ARABIC;
					break;
				case 1:
					targetLanguage = Language.BENGALI;
					break;
				case 2:
					targetLanguage = Language.BULGARIAN;
					break;
				case 3:
					targetLanguage = Language.BURMESE;
					break;
				case 4:
					targetLanguage = Language.CATALAN;
					break;
				case 5:
					targetLanguage = Language.CHINESE_SIMPLIFIED;
					break;
				case 6:
					targetLanguage = Language.CZECH;
					break;
				case 7:
					targetLanguage = Language.DANISH;
					break;
				case 8:
					targetLanguage = Language.DUTCH;
					break;
				case 9:
					targetLanguage = Language.ENGLISH;
					break;
				case 10:
					targetLanguage = Language.ESTONIAN;
					break;
				case 11:
					targetLanguage = Language.FRENCH;
					break;
				case 12:
					targetLanguage = Language.FILIPINO;
					break;
				case 13:
					targetLanguage = Language.FINNISH;
					break;
				case 14:
					targetLanguage = Language.GERMAN;
					break;
				case 15:
					targetLanguage = Language.GREEK;
					break;
				case 16:
					targetLanguage = Language.GUJARATI;
					break;
				case 17:
					targetLanguage = Language.HAITIAN_CREOLE;
					break;
				case 18:
					targetLanguage = Language.HEBREW;
					break;
				case 19:
					targetLanguage = Language.HINDI;
					break;
				case 20:
					targetLanguage = Language.HUNGARIAN;
					break;
				case 21:
					targetLanguage = Language.INDONESIAN;
					break;
				case 22:
					targetLanguage = Language.ITALIAN;
					break;
				case 23:
					targetLanguage = Language.JAPANESE;
					break;
				case 24:
					targetLanguage = Language.KANNADA;
					break;
				case 25:
					targetLanguage = Language.KHMER;
					break;
				case 26:
					targetLanguage = Language.KOREAN;
					break;
				case 27:
					targetLanguage = Language.LATVIAN;
					break;
				case 28:
					targetLanguage = Language.LITHUANIAN;
					break;
				case 29:
					targetLanguage = Language.MALAY;
					break;
				case 30:
					targetLanguage = Language.MALAYALAM;
					break;
				case 31:
					targetLanguage = Language.MARATHI;
					break;
				case 32:
					targetLanguage = Language.NEPALI;
					break;
				case 33:
					targetLanguage = Language.NORWEGIAN;
					break;
				case 34:
					targetLanguage = Language.PERSIAN;
					break;
				case 35:
					targetLanguage = Language.POLISH;
					break;
				case 36:
					targetLanguage = Language.PORTUGUESE;
					break;
				case 37:
					targetLanguage = Language.PUNJABI;
					break;
				case 38:
					targetLanguage = Language.ROMANIAN;
					break;
				case 39:
					targetLanguage = Language.RUSSIAN;
					break;
				case 40:
					targetLanguage = Language.SLOVAK;
					break;
				case 41:
					targetLanguage = Language.SLOVENIAN;
					break;
				case 42:
					targetLanguage = Language.SPANISH;
					break;
				case 43:
					targetLanguage = Language.SWEDISH;
					break;
				case 44:
					targetLanguage = Language.CHINESE_TRADITIONAL;
					break;
				case 45:
					targetLanguage = Language.TAMIL;
					break;
				case 46:
					targetLanguage = Language.TELUGU;
					break;
				case 47:
					targetLanguage = Language.TURKISH;
					break;
				case 48:
					targetLanguage = Language.THAI;
					break;
				case 49:
					targetLanguage = Language.UKRAINIAN;
					break;
				case 50:
					targetLanguage = Language.URDU;
					break;
				case 51:
					targetLanguage = Language.VIETNAMESE;
					break;
				}
				Log.d("Language Out ", "Position " + position);
				outputLanguageIndex = position;
				outputLanguageLabel.setText(outputLanguageNames[outputLanguageIndex]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Clears both views only; translatedText keeps the last translation.
		findViewById(R.id.cleantext).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {

						inputText.setText("");
						outputText.setText("");

					}
				});
		// Copies the visible output text, not translatedText. The same string serves as the clip
		// label and the success toast.
		findViewById(R.id.copytext).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				String outputTextAll = outputText.getText().toString();
				Toast toast = null;
				if (!outputTextAll.equals("")) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copy text successfully!", outputTextAll);
					clipboard.setPrimaryClip(clip);
					toast = Toast.makeText(getApplicationContext(),
							"Copy text successfully!", Toast.LENGTH_SHORT);
				} else {
					toast = Toast.makeText(getApplicationContext(), "No Text!!",
							Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		});

		// send text to whatsapp
		findViewById(R.id.texttowhatsappapp).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
						// The intent is limited to the package set on it, so that package must be
						// installed first. The emptiness check reads the output view, but
						// translatedText is what gets sent.
						if (isPackageInstalled("com.whatsapp")) {
							
							if (!outputText.getText().toString().equals("")) {
								Intent share = new Intent();
								share.setAction(Intent.ACTION_SEND);
								share.setType("text/plain");
								share.setPackage("com.whatsapp");
								share.putExtra(Intent.EXTRA_TEXT,
										translatedText);
								startActivity(share);
							} else {
								Toast.makeText(getApplicationContext(),
										"No Text!!", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"app not found", Toast.LENGTH_SHORT).show();

						}

					}
				});

		// Sends translatedText through a plain ACTION_SEND intent, letting the system resolve the
		// target app.
		findViewById(R.id.sharetextresult).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {

						if (!outputText.getText().toString().equals("")) {
							Intent share = new Intent();
							share.setAction(Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_TEXT, translatedText);
							// share
							startActivity(share);
						} else {
							Toast.makeText(getApplicationContext(),
									"No Text!!", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Replays the current translation with user-facing error toasts, unlike the automatic
		// playback after each reply.
		findViewById(R.id.speech_voice_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						speakResultWithFeedback();
					}
				});

	}

	@Override
	protected void onDestroy() {
		// stop ends any speech in progress before shutdown frees the engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		if (speechRecognizer != null)
			speechRecognizer.destroy();
		Log.d("MainActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// commit writes synchronously, so positions, the rated flag and the count are on disk
		// before the activity can be stopped.
		mainPrefsEditor = getSharedPreferences("getSharedPreferences_editor", MODE_PRIVATE).edit();
		mainPrefsEditor.putInt("LanguageIn", inputLanguageIndex);
		mainPrefsEditor.putInt("LanguageOut", outputLanguageIndex);
		mainPrefsEditor.putBoolean("rated", rated);
		mainPrefsEditor.putInt("sorequest", rateCounter);
		mainPrefsEditor.commit();
		Log.d("MainActivity", "onPause");
		if (toast != null)
			toast.cancel();
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so the install dialog comes back each time the screen returns
		// while the package is missing.
		googleTtsInstalled = isPackageInstalled("com.google.android.tts");
		if (!googleTtsInstalled)
			createGoogleTtsDialog().show();
		// Re-applies the saved positions, which makes the spinners report them again and refresh
		// the language fields.
		outputSpinner.setSelection(outputLanguageIndex);
		inputSpinner.setSelection(inputLanguageIndex);
		Log.d("MainActivity", "onResume");
		super.onResume();
	}


	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Hides the view at once, then slides it down by its own height over 500 ms. The main group
	 * becomes visible again only when the animation ends.
	 */
	public void slideDown(View view) {
		view.setVisibility(View.GONE);
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
				view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		animate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				voiceGroupAndTextGroup.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}

		});
		view.startAnimation(animate);
	}

	/**
	 * Hides the main group and slides the panel up from its own height to 0 over 500 ms. A panel
	 * not yet measured has height 0 and so appears without motion.
	 */
	public void slideUp(View view) {
		voiceGroupAndTextGroup.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animate = new TranslateAnimation(0, 0,
				view.getHeight(), 0);
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	/**
	 * Blocking GET that returns the whole body as one string. Called from
	 * TranslateTask.doInBackground so the network work stays off the UI thread.
	 */
	public String downloadJson(String url) {
		StringBuilder jsonResult = new StringBuilder();

		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			// A status other than 200 returns an empty string. onPostExecute cannot parse it as
			// JSON, so the user sees the translation error toast.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so the lines are joined with no separator; JSON does
				// not need them.
				while ((line = reader.readLine()) != null) {
					jsonResult.append(line);
				}
				content.close();
			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.d("readJSONFeed", e.getLocalizedMessage());
			// This sentinel is what onPostExecute matches to show the connection-failure message.
			jsonResult.append("[\"ERROR\"]");
		}
		return jsonResult.toString();
	}

	void showToast(String message, int length) {
		// Cancelling first keeps only the latest message on screen instead of queueing toasts.
		if (toast != null)
			toast.cancel();
		// A message equal to Translate, in any letter case, only cancels the current toast and
		// shows nothing.
		if (message.equalsIgnoreCase("Translate")) {
			if (toast != null)
				toast.cancel();
			return;
		}
		toast = Toast.makeText(this, message, length);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Both timer methods look the chronometer up each time. resetTimer sets its base to now and
	 * stops it, so the next start counts from zero.
	 */
	public void startTimer() {
		Chronometer myChronometer = (Chronometer) findViewById(R.id.timercountdown);
		myChronometer.start();
	}

	public void resetTimer() {
		Chronometer myChronometer = (Chronometer) findViewById(R.id.timercountdown);
		myChronometer.setBase(SystemClock.elapsedRealtime());
		myChronometer.stop();
	}

	/**
	 * Runs one translation request. It shows a progress dialog, downloads off the UI thread, then
	 * parses, displays and speaks the reply, and updates the rating and ad counters.
	 */
	private class TranslateTask extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VoiceActivity.this,
					"Translate", "Translating...");
			progressDialog.setCancelable(true);
			// Back only dismisses the dialog; the download keeps running and onPostExecute still
			// updates the views.
			progressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent arg2) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						progressDialog.dismiss();
					}
					// Returning true consumes every key, so back reaches only this handler and not
					// the activity.
					return true;
				}
			});
		}

		// shows an ad after every few translations
		private void updateAdCounter() {
			// With the check at greater than 2, calls one to three raise the counter from 0 to 3
			// and the fourth call shows an ad and resets it, so an ad comes after every fourth
			// parsed reply.
			if (adShowCounter > 2) {
				showAds();
				adShowCounter = 0;
			} else
				adShowCounter++;
		}

		protected String doInBackground(String... urls) {
			return downloadJson(urls[0]);
		}

		protected void onPostExecute(String result) {
			if (result.equals("[\"ERROR\"]")) {
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.connectionfail),
						Toast.LENGTH_LONG).show();
			} else {
				try {

					// The first element holds the segments, and element 0 of each segment is its
					// translated text. Example: [[["Hola ","Hello "],["mundo","world"]]] joins to
					// "Hola mundo".
					JSONArray jsonArray = new JSONArray(result);
					String resultAll = "";
					for (int i = 0; i < jsonArray.getJSONArray(0).length(); i++) {
						resultAll += jsonArray.getJSONArray(0).getJSONArray(i)
								.getString(0);
					}
					Log.d("speechtotext", "onTraslate with server "
							+ requestSalt);
					vibrator.vibrate(100);
					translatedText = resultAll;
					// An empty join shows the error toast and keeps the previous text in the
					// output view.
					if (translatedText.length() == 0 || translatedText.isEmpty()) {
						showToast("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
						requestSalt = randomInRange(0, 25);
					} else {
						outputText.setText(resultAll);
						vibrator.vibrate(100);
						translatedText = resultAll;
						// Each successful reply is spoken automatically by a freshly built engine.
						speakResult();
						rateCounter += 1;
						// The count includes earlier sessions through sorequest, so the prompt
						// appears on the 6th, 12th and later translations until rated is set.
						if (rateCounter % 6 == 0 && !rated) {
							createRateDialog().show();
						}
					}

					// Reached on both the empty and the non-empty path, so the dialog closes and
					// the ad counter advances either way.
					progressDialog.dismiss();
					updateAdCounter();
					if (!googleTtsInstalled)
						createGoogleTtsDialog().show();
				} catch (Exception e) {
					// Also reached for the empty body from a reply that was not 200, and for
					// replies without the expected nested arrays.
					Log.d("JSONFeedTask", e.getLocalizedMessage());
					progressDialog.dismiss();
					showToast("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
				}
			}
		}
	}
}
