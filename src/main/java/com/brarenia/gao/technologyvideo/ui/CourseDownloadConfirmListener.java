/*
 * Handles the two buttons of the dialog shown after a course download is queued. OK passes the
 * current lesson's _id to SessionManager.startMainWithLesson, and cancel calls refreshBuyState on
 * CourseActivity.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.network.SessionManager;

class CourseDownloadConfirmListener implements DialogListener {
    final CourseDownloadCallback owner;

    CourseDownloadConfirmListener(CourseDownloadCallback courseDownloadCallback) {
        owner = courseDownloadCallback;
    }

    @Override
    public void onCancel() {
        owner.activity.refreshBuyState();
    }

    @Override
    public void onOk() {
        SessionManager.startMainWithLesson(owner.activity, owner.activity.lessonData.getLesson().get_id());
    }
}
