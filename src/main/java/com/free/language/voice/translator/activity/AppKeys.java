/*
 * Holds the SharedPreferences file name that AdManager opens.
 */
package com.free.language.voice.translator.activity;

public class AppKeys {

    public static String PREFS_NAME = "app_version_code";

}
