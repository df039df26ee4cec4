/*
 * Item click handler for IntroActivity's lesson list. Unless the click is a rapid repeat, it reads
 * "_id" from the lesson map at the matching index and records the selection with EventTracker. It
 * then queries the lesson by that id, and IntroLessonCallback handles the reply.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.service.LessonService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;

import java.util.Map;

class IntroItemClickListener implements AdapterView.OnItemClickListener {
    final IntroActivity activity;

    IntroItemClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.isRapidRepeat()) {
            // Positions are offset by one from lessons: position 1 maps to lessons[0]; position 0
            // is the header, which is not selectable.
            Map<String, String> lesson = activity.lessons.get(position - 1);
            String lessonId = lesson.get("_id");
            EventTracker.getInstance().selectLesson(IntroActivity.class.getName(), lessonId);
            LessonService.queryLessonById(lessonId, new IntroLessonCallback(this));
        }
    }
}
