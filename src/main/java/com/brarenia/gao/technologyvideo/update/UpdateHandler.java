/*
 * Carries update events to the thread that created the handler, where the checker's views can be
 * changed. Message 1 refreshes the progress bar from checker.progress, 2 installs the APK, 3 shows
 * the update dialog, and 4 arrives when no newer version exists.
 */
package com.brarenia.gao.technologyvideo.update;

import android.os.Handler;
import android.os.Message;

import com.brarenia.gao.technologyvideo.R;

class UpdateHandler extends Handler {
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker startupChecker) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the checker
        // has to build this handler on the UI thread.
        super();
        checker = startupChecker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                checker.progressBar.setProgress(checker.progress);
                break;
            case 2:
                checker.installApk();
                break;
            case 3:
                checker.showUpdateDialog();
                break;
            case 4:
                cn.trinea.android.common.e.t.a(checker.context, R.string.soft_update_no);
                break;
        }

    }
}
