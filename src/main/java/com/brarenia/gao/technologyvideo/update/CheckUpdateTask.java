/*
 * Runs UpdateChecker.hasNewVersion() on a background thread and reports the answer to the
 * checker's handler as message 3 (a newer version exists) or message 4 (none), which leaves all UI
 * work to the handler's thread.
 */
package com.brarenia.gao.technologyvideo.update;

import android.os.AsyncTask;

class CheckUpdateTask extends AsyncTask<Void, Void, Void> {
    final UpdateChecker checker;

    CheckUpdateTask(UpdateChecker startupChecker) {
        super();
        checker = startupChecker;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (checker.hasNewVersion()) {
            checker.handler.sendEmptyMessage(3);
        } else {
            checker.handler.sendEmptyMessage(4);
        }
        return null;
    }
}
