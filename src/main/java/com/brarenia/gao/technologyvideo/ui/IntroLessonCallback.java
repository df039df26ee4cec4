/*
 * Handles the reply to a lesson lookup started by IntroItemClickListener: when
 * AppUtils.checkResponse is false and the reply is not null, its a() string is passed to
 * LessonNavigator to open the lesson from IntroActivity.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.navigation.LessonNavigator;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class IntroLessonCallback extends cn.trinea.android.common.e.f {
    final IntroItemClickListener owner;

    IntroLessonCallback(IntroItemClickListener introItemClickListener) {
        owner = introItemClickListener;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        super.onPostGet(response);

        if (AppUtils.checkResponse(response)) {
            return;
        } else if (response != null) {
            LessonNavigator.getInstance().openLesson(owner.activity, response.a());
        }
    }
}
