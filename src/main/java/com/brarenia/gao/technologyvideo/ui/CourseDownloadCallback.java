/*
 * Result callback for a whole-course download request. Both onResult overloads schedule the
 * loading dialog dismissal. Only the Object overload then shows a two-button confirm dialog, and
 * CourseDownloadConfirmListener handles the user's choice.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

class CourseDownloadCallback implements ResultCallback {
    final CourseActivity activity;

    CourseDownloadCallback(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Object object) {
        LoadingDialog.scheduleDismiss();

        AppUtils.showConfirmDialogWithButtons(activity, "全套下载完成", "该课程已加入到下载列表并会自动下载第一个课时，如果要下载其他课时，请在下载列表里启动任务", "打开下载列表",
                "返回", new CourseDownloadConfirmListener(this));
    }

    @Override
    public void onResult(int statusCode, String result) {
        LoadingDialog.scheduleDismiss();
    }
}
