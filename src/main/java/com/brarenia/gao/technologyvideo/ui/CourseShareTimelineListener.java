/*
 * CourseActivity's timeline share button. It calls shareToWechat(false), then dismisses
 * shareDialog, with no repeat-tap guard.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseShareTimelineListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseShareTimelineListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares to the timeline; the chat-session button differs only in passing true.
        activity.shareToWechat(false);
        activity.shareDialog.dismiss();
    }
}
