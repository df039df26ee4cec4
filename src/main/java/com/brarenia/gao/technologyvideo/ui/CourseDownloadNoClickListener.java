package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseDownloadNoClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseDownloadNoClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shares to the timeline; the chat-session button differs only in passing true.
        activity.shareToWechat(false);
        activity.shareDialog.dismiss();
    }
}
