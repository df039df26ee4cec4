package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseDownloadYesClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseDownloadYesClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the No button, except that shareToWechat gets true.
        activity.shareToWechat(true);
        activity.shareDialog.dismiss();
    }
}
