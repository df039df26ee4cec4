/*
 * Describes a lesson: its name, length text, category and teacher ids, chapter count, current and
 * original prices, validity period and description. It is a mutable bean with no checks between
 * fields.
 */
package com.brarenia.gao.technologyvideo.vo;

public class LessonVo {
	private String _id;
	private String lessonName;
	private String lessonLong;
	private String mainCategoryId;
	private String subCategoryId;
	private String teacherId;
	/**
	 * A stored number, not counted from any list. It can differ from the size of the chapters list
	 * that LessonWithChapterVo carries.
	 */
	private int clsCount;
	/**
	 * price and oriPrice are independent. Nothing enforces any order between them, such as price
	 * <= oriPrice.
	 */
	private double price;
	private double oriPrice;
	/**
	 * Holds a period length, not a point in time; its unit comes from expiredType. Being a double,
	 * it can hold fractions such as 1.5.
	 */
	private double expiredTime;
	private String expiredType;//-年-月
	private String desc;

	public int getClsCount() {
		return clsCount;
	}

	public String getDesc() {
		return desc;
	}

	public double getExpiredTime() {
		return expiredTime;
	}

	public String getExpiredType() {
		return expiredType;
	}

	public String getLessonLong() {
		return lessonLong;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getMainCategoryId() {
		return mainCategoryId;
	}

	public double getOriPrice() {
		return oriPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getSubCategoryId() {
		return subCategoryId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String get_id() {
		return _id;
	}

	public void setClsCount(int clsCount) {
		this.clsCount = clsCount;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExpiredTime(double expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setExpiredType(String expiredType) {
		this.expiredType = expiredType;
	}

	public void setLessonLong(String lessonLong) {
		this.lessonLong = lessonLong;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public void setMainCategoryId(String mainCategoryId) {
		this.mainCategoryId = mainCategoryId;
	}

	public void setOriPrice(double oriPrice) {
		this.oriPrice = oriPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
}
