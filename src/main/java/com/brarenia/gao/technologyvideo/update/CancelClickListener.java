/*
 * Handles the cancel button of an update dialog by marking the shared UpdateChecker as cancelled
 * and, when shown from SplashActivity, moving on to the main screen.
 */
package com.brarenia.gao.technologyvideo.update;

import android.content.DialogInterface;

import com.brarenia.gao.technologyvideo.ui.SplashActivity;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    CancelClickListener(UpdateChecker startupChecker) {
        checker = startupChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click flagged by AppUtils.isRapidRepeat() is ignored, so a double tap cannot start the
        // main activity twice.
        if (!AppUtils.isRapidRepeat()) {
            dialog.dismiss();
            // DownloadThread checks this flag after each chunk and stops writing once it is set.
            checker.cancelled = true;
            if (checker.context instanceof SplashActivity) {
                AppUtils.startMainActivity(checker.context);
                ((SplashActivity) checker.context).finish();
            }
        }
    }
}
