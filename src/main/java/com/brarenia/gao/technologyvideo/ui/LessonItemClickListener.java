/*
 * On a lesson row tap, this records a selectLesson event with EventTracker, then queries the
 * lesson by id; LessonQueryCallback holds this listener and opens the result.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.service.LessonService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

class LessonItemClickListener implements AdapterView.OnItemClickListener {
	final SubClassActivity activity;
	
	LessonItemClickListener(SubClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isRapidRepeat()) {
			// position indexes activity.lessons directly, so that list must match the adapter's
			// row order.
			LessonVo lesson = this.activity.lessons.get(position);
			
			EventTracker.getInstance().selectLesson(SubClassActivity.class.getName(), lesson.get_id());
			
			LessonService.queryLessonById(lesson.get_id(), new LessonQueryCallback(this));
		}
	}

}
