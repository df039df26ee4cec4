/*
 * Click listener that reads activity.dialog at click time, so it dismisses whichever dialog the
 * field holds then, unless AppUtils.isRapidRepeat returns true.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

/**
 * Closes activity.dialog without sharing.
 */
class BrowserDismissDialogListener  implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserDismissDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) activity.dialog.dismiss();
    }
}
