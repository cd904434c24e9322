/*
 * Second step of the deferred Facebook show: calls showFbFull with the values captured in
 * ShowFbFullTask.
 */
package com.free.language.voice.translator.activity;

class ShowFbFullOnUiTask implements Runnable {

    final ShowFbFullTask showTask;

    ShowFbFullOnUiTask(ShowFbFullTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        // Called inside UI thread (same as runOnUiThread)
        showTask.adManager.showFbFull(showTask.context, showTask.activity);
    }
}
