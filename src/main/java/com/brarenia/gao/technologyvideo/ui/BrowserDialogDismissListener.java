/*
 * Click listener that dismisses the dialog passed to its constructor rather than activity.dialog,
 * ignoring clicks for which AppUtils.isRapidRepeat returns true.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class BrowserDialogDismissListener implements View.OnClickListener {
    final BrowserActivity activity;

    private final Dialog dialog;
    BrowserDialogDismissListener(BrowserActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (!AppUtils.isRapidRepeat()) dialog.dismiss();
    }
}
