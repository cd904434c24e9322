/*
 * Runnable built by scheduleAdmobFull and posted by scheduleAdmobShow; it keeps the manager,
 * activity and context, and when run hands off to the activity's UI thread through
 * ShowAdmobFullOnUiTask.
 */
package com.free.language.voice.translator.activity;

import android.app.Activity;
import android.content.Context;

class ShowAdmobFullTask implements Runnable {

    final AdManager adManager;
    final Activity activity;
    final Context context;

    ShowAdmobFullTask(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowAdmobFullOnUiTask(this));
    }
}
