/*
 * Timeline button of BrowserActivity's share dialog. It is guarded by the same app-wide
 * isRapidRepeat check and needs activity.dialog set by onActionClick.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

/**
 * Same as the session share listener but shares to the WeChat timeline. Both close activity.dialog and
 * differ only in the share target.
 */
class BrowserShareTimelineListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserShareTimelineListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) {
            BrowserActivity.share(activity, false);
            activity.dialog.dismiss();
        }
    }
}
