/*
 * Runs on the activity's UI thread and calls showAdmobFull with the manager, activity and context
 * captured in ShowAdmobFullTask.
 */
package com.free.language.voice.translator.activity;

class ShowAdmobFullOnUiTask implements Runnable {

    final ShowAdmobFullTask showTask;

    ShowAdmobFullOnUiTask(ShowAdmobFullTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        showTask.adManager.showAdmobFull(
                showTask.activity,
                showTask.context
        );
    }
}
