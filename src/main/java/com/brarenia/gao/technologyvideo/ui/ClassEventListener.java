/*
 * Result callback that reloads the activity's lessons on every object result, whatever its code,
 * and ignores the error-message variant.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;

class ClassEventListener implements ResultCallback {
    final ClassActivity activity;

    ClassEventListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String errorMsg) {
    }

    @Override
    public void onResult(int resultCode, Object response) {
        activity.loadLessons();
    }
}
