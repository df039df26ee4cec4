/*
 * Click listener that calls BrowserActivity.onActionClick, but only for clicks for which
 * AppUtils.isRapidRepeat returns false.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class BrowserActionClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserActionClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) activity.onActionClick();
    }
}
