/*
 * Lesson class data parsed from server JSON, with read-only getters.
 */
package com.brarenia.gao.technologyvideo.vo;

/**
 * One lesson class of a chapter. price below 1e-6 is free; expiredTime counts the viewing period
 * in the unit of expiredType ("1" months, "2" years, anything else days).
 */
public class LessonClsVo {
	private String _id;
	private String name;
	/**
	 * A double, so callers test free against 1e-6 instead of comparing with == 0.
	 */
	private double price;
	private String lessonId;
	private String size;
	private String videoLength;
	private String expiredType;
	private double expiredTime;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public String getLessonId() {
		return lessonId;
	}

	public String getSize() {
		return size;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public String getExpiredType() {
		return expiredType;
	}

	public double getExpiredTime() {
		return expiredTime;
	}
}
