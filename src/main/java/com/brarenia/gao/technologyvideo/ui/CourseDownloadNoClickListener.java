package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseDownloadNoClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseDownloadNoClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the Yes button, except that shareToWechat gets false.
        activity.shareToWechat(false);
        activity.shareDialog.dismiss();
    }
}
