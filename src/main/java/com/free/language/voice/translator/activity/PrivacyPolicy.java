/*
 * Shows the privacy policy in a WebView, loading the online page when ConnectivityChecker reports
 * a connection and the bundled asset copy otherwise.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.free.language.voice.translator.R;

public class PrivacyPolicy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        final WebView webView = findViewById(R.id.webView);

        try {
            // Any exception from getting the checker or testing the connection lands in the catch,
            // so the WebView always gets one of the two URLs.
            ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(getApplicationContext());
            boolean isConnected = connectivityChecker.isOnline(getApplicationContext());
            if (isConnected) {
                webView.loadUrl("https://privacy.example/privacy-policy");
            } else {
                // Load local HTML file from assets
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        } catch (Exception e) {
            // Load local HTML file from assets if exception occurred
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }
    }
}
