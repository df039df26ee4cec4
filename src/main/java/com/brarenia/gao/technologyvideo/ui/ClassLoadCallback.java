/*
 * Forwards the lesson request result to activity.onLessonsLoaded, but only when
 * AppUtils.checkResponse returns false; status checks and parsing happen there.
 */
package com.brarenia.gao.technologyvideo.ui;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class ClassLoadCallback extends f {
    final ClassActivity activity;

    ClassLoadCallback(ClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostGet(e result) {
        super.onPostGet(result);

        if (!AppUtils.checkResponse(result)) {
            activity.onLessonsLoaded(result);
        }
    }
}
