package com.brarenia.gao.technologyvideo.vo;

import java.util.List;

/**
 * Bundles a LessonVo with a teacher name and its ChapterVo list. The name lives here because
 * LessonVo stores only teacherId.
 */
public class LessonWithChapterVo {
	private LessonVo lesson;
	private String teacherName;
	private List<ChapterVo> chapters;

	public List<ChapterVo> getChapters() {
		return chapters;
	}

	public LessonVo getLesson() {
		return lesson;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setChapters(List<ChapterVo> chapters) {
		this.chapters = chapters;
	}

	public void setLesson(LessonVo lesson) {
		this.lesson = lesson;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
