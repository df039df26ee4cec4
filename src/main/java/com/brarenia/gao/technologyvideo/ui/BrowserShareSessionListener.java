/*
 * Chat-session button of BrowserActivity's share dialog. It relies on activity.dialog having been
 * set by onActionClick before the button can be tapped.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

/**
 * Shares to a WeChat chat session through BrowserActivity.share, then closes
 * activity.dialog. A rapid repeat tap does neither.
 */
class BrowserShareSessionListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserShareSessionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isRapidRepeat is shared across the whole app, so a tap within 500 ms of any other
        // accepted tap elsewhere is also ignored.
        if (!AppUtils.isRapidRepeat()) {
            BrowserActivity.share(activity, true);
            activity.dialog.dismiss();
        }
    }
}
