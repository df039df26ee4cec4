/*
 * Click handler that dismisses CourseActivity's shareDialog; unlike the back handlers it has no
 * rapid-repeat check.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class CourseDialogDismissListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseDialogDismissListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dismiss();
    }
}
