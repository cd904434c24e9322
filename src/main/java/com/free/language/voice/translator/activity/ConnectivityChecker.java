/*
 * Process-wide singleton that reports whether the active network exists, is available and is
 * connected; getInstance ignores its context, and isOnline fetches ConnectivityManager again on
 * each call.
 */
package com.free.language.voice.translator.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    private static ConnectivityChecker instance = new ConnectivityChecker();

    ConnectivityManager connectivityManager;

    boolean connected = false;

    public static ConnectivityChecker getInstance(Context ctx) {
        return instance;
    }
    public boolean isOnline( Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // False when there is no active network, so offline devices skip every ad path.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only after an exception, and returns the last computed result, which is false if
        // no call has succeeded yet.
        return connected;
    }
}
