/*
 * Back control handler for the intro screen: finishes IntroActivity only when
 * AppUtils.isRapidRepeat() returns false, so quick repeated taps are ignored.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class IntroBackClickListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroBackClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) {
            activity.finish();
        }
    }
}
