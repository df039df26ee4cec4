/*
 * Takes the lesson-by-id query result and, unless AppUtils.checkResponse returns true, passes
 * response.a() to LessonNavigator.openLesson.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.navigation.LessonNavigator;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class LessonQueryCallback extends cn.trinea.android.common.e.f {
	final LessonItemClickListener itemListener;
	
	LessonQueryCallback(LessonItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);	
		// checkResponse already stops a null response, so the null check below never triggers.
		if (AppUtils.checkResponse(response)) {
			return;
		}
    	if (response == null) {
    		return;
    	}
    	// The activity is reached through itemListener.activity, so this callback holds no
    	// activity reference of its own.
    	LessonNavigator.getInstance().openLesson(this.itemListener.activity, response.a());
    }
}
