package com.free.language.voice.translator.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.free.language.voice.translator.R;

/**
 * Text translation screen: the voice screen with typed input. Text given in the "data" extra
 * (scanned text) is translated at once; typed text is translated on the keyboard's done action.
 */
public class LanguageTranslateActivity extends VoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textin))
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId != EditorInfo.IME_ACTION_DONE)
							return false;
						translateText(v.getText().toString());
						return true;
					}
				});
		String data = getIntent().getStringExtra("data");
		if (data != null) {
			// The spinners report their selection only after the first layout, so the saved
			// languages are applied here before translating.
			selectSaved((Spinner) findViewById(R.id.language_In_spinner));
			selectSaved((Spinner) findViewById(R.id.language_Out_spinner));
			translateText(data);
		}
	}

	private void selectSaved(Spinner spinner) {
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null,
				spinner.getSelectedItemPosition(), 0);
	}
}
