/*
 * Handles the later button of the update prompt by closing it and, when started from
 * SplashActivity, opening the main activity and finishing the splash screen. Unlike
 * CancelClickListener it leaves checker.cancelled untouched.
 */
package com.brarenia.gao.technologyvideo.update;

import android.content.DialogInterface;

import com.brarenia.gao.technologyvideo.ui.SplashActivity;

class LaterClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    LaterClickListener(UpdateChecker startupChecker) {
        checker = startupChecker;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (!AppUtils.isRapidRepeat()) {
            dialog.dismiss();
            if (checker.context instanceof SplashActivity) {
                AppUtils.startMainActivity(checker.context);
                ((SplashActivity) checker.context).finish();
            }
        }
    }
}
