/*
 * Runnable built by scheduleFbFull and posted by scheduleFbShow; it keeps the manager, activity
 * and context, and when run passes to the activity's UI thread through ShowFbFullOnUiTask.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.content.Context;

class ShowFbFullTask implements Runnable {

    final AdManager adManager;
    final Activity activity;
    final Context context;

    ShowFbFullTask(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowFbFullOnUiTask(this));
    }
}
