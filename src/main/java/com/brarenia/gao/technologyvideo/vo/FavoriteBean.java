/*
 * Favorite entry read from server JSON. Gson sets the fields by name, and only getters are
 * exposed.
 */
package com.brarenia.gao.technologyvideo.vo;

/**
 * One favourite of the customer. _id is the favourite record's id (used to remove it), not the
 * class id.
 */
public class FavoriteBean {
	/**
	 * Passed to FavoriteService.unFavorite when the favorite is removed; getLessonClsId holds the
	 * class instead.
	 */
	private String _id;
	private String lessonClsId;
	private String lessonClsName;
	private String lessonName;
	private double price;
	private String size;
	private String videoLength;

	public String get_id() {
		return _id;
	}

	public String getLessonClsId() {
		return lessonClsId;
	}

	public String getLessonClsName() {
		return lessonClsName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public double getPrice() {
		return price;
	}

	public String getSize() {
		return size;
	}

	public String getVideoLength() {
		return videoLength;
	}
}
