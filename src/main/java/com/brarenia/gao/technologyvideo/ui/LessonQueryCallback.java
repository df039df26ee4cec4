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
		// The null check follows checkResponse, so a null response it lets through still stops
		// here.
		if (AppUtils.checkResponse(response)) {
			return;
		}
    	if (response == null) {
    		return;
    	}
    	String responseStr = response.a();
    	// Opens from the activity that owns the clicked list.
    	LessonNavigator.getInstance().openLesson(this.itemListener.activity, responseStr);
    }
}
