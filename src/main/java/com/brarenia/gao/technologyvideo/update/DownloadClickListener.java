package com.brarenia.gao.technologyvideo.update;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final StartupChecker checker;

    DownloadClickListener(StartupChecker startupChecker) {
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
