/*
 * Cancel button handler for a ConfigActivity dialog: dismisses only the given Dialog, and ignores
 * the click when AppUtils.isRapidRepeat() returns true.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class ConfigDialogCancelListener implements View.OnClickListener {
    final ConfigActivity activity;
    private final Dialog dialog;

    ConfigDialogCancelListener(ConfigActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) {
            dialog.dismiss();
        }
    }
}
