/*
 * Starts one of two lesson screens from the given activity and passes the data as intent extras.
 * CourseActivity receives the raw lesson JSON under lessonData. SubDownloadListActivity receives
 * lessonId and lessonName. One shared instance is created on first use.
 */
package com.brarenia.gao.technologyvideo.navigation;

import android.app.Activity;
import android.content.Intent;

import com.brarenia.gao.technologyvideo.ui.CourseActivity;
import com.brarenia.gao.technologyvideo.ui.SubDownloadListActivity;

/**
 * Opens a lesson: its course page from the lesson JSON, or its download list from its id.
 */
public class LessonNavigator {
	private static LessonNavigator instance;

	/**
	 * The instance is created on the first call, and the lock is taken only while the field is
	 * still null.
	 */
	public static LessonNavigator getInstance() {
		if (instance == null) {
			synchronized (LessonNavigator.class) {
				if (instance == null) {
					instance = new LessonNavigator();
				}
			}
		}
		return instance;
	}

	/**
	 * @param lessonJson the body of /rest/lesson/id/{id}
	 */
	public void openLesson(Activity activity, String lessonJson) {
		Intent intent = new Intent(activity, CourseActivity.class);
		intent.putExtra("lessonData", lessonJson);
		activity.startActivity(intent);
	}

	/**
	 * Same name as the method above: the three-argument form opens the download list, and the
	 * two-argument form opens the course page.
	 */
	public void openLesson(Activity activity, String lessonId, String lessonName) {
		Intent intent = new Intent(activity, SubDownloadListActivity.class);
		intent.putExtra("lessonId", lessonId);
		intent.putExtra("lessonName", lessonName);
		activity.startActivity(intent);
	}
}
