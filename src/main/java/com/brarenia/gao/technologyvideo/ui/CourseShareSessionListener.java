/*
 * CourseActivity's chat-session share button. It calls shareToWechat, then dismisses shareDialog,
 * with no repeat-tap guard.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseShareSessionListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseShareSessionListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares to a chat session; the timeline button differs only in passing false.
        activity.shareToWechat(true);
        activity.shareDialog.dismiss();
    }
}
