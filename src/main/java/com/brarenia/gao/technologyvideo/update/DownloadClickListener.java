/*
 * Handles the download button of the update prompt: unless AppUtils.isRapidRepeat() flags the
 * click, it closes the prompt and asks the checker to show its download dialog.
 */
package com.brarenia.gao.technologyvideo.update;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    DownloadClickListener(UpdateChecker startupChecker) {
        checker = startupChecker;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (!AppUtils.isRapidRepeat()) {
            dialog.dismiss();
            checker.showDownloadDialog();
        }
    }
}
