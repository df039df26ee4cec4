/*
 * Back control handler for the comment screen: finishes CommentActivity only when
 * AppUtils.isRapidRepeat() returns false, so quick repeated taps are ignored.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class CommentBackClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentBackClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) {
            activity.finish();
        }
    }
}
