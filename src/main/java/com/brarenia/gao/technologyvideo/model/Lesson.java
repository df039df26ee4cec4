/*
 * Adds the class name to the inherited LessonInfo ids, so one object carries both to the player.
 */
package com.brarenia.gao.technologyvideo.model;

import com.brarenia.gao.technologyvideo.download.LessonInfo;

/**
 * The lesson class playing in LoadDetailsActivity. billId and lessonClsId are LessonInfo's.
 */
public class Lesson extends LessonInfo {
	public String lessonClsName;
}
