/*
 * Holds a chapter's id, name and the lessonId it belongs to. Unlike the other beans in this
 * package, it implements java.io.Serializable.
 */
package com.brarenia.gao.technologyvideo.vo;

public class ChapterVo implements java.io.Serializable {
	private String _id;
	private String chapterName;
	private String lessonId;

	public String getChapterName() {
		return chapterName;
	}

	public String getLessonId() {
		return lessonId;
	}

	public String get_id() {
		return _id;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
