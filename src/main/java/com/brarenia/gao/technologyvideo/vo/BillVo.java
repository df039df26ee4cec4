/*
 * Carries the fields of one bill: the customer, lesson, lesson class and chapter ids and names,
 * the prices, the buy and expiry times, and the video url, size and length. It is a mutable bean
 * with a getter and setter for every field and no logic or validation. Callers must therefore keep
 * billType and the id fields that go with it consistent themselves.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

public class BillVo {
	/**
	 * These are the allowed values for billType, but nothing here makes the setter reject others.
	 * An unset billType is 0, which equals BILL_TYPE_LESSON_CLS, so a bill whose type was never
	 * set reads as a lesson-class bill.
	 */
	public static final int BILL_TYPE_LESSON_CLS = 0;
	public static final int BILL_TYPE_LESSON = 1;

	/**
	 * Because the accessors are named get_id and set_id, bean-style tools see a property literally
	 * called _id, with the underscore included.
	 */
	private String _id;

	private String customerId;
	private String lessonId;
	private String lessonClsId;
	private String chapterId;
	private int billType;

	private String lessonName;
	private String lessonClsName;
	private String chapterName;

	/**
	 * price is a boxed Double and can be null, while giftPrice and validPrice are primitives that
	 * default to 0.0. Unboxing a null price into a double, for example in arithmetic, throws
	 * NullPointerException.
	 */
	private Double price;
	private double giftPrice;
	private double validPrice;
	private Date expiredTime;
	private Date buyTime;

	// Video params
	private String url;
	private String size;
	private String videoLength;

	/**
	 * Starts at 0, the same as the int default, and changes only through setDelete.
	 */
	private int delete = 0;

	public int getBillType() {
		return billType;
	}

	public Date getBuyTime() {
		return buyTime;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public int getDelete() {
		return delete;
	}

	public Date getExpiredTime() {
		return expiredTime;
	}

	public double getGiftPrice() {
		return giftPrice;
	}

	public String getLessonClsId() {
		return lessonClsId;
	}

	public String getLessonClsName() {
		return lessonClsName;
	}

	public String getLessonId() {
		return lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public Double getPrice() {
		return price;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public double getValidPrice() {
		return validPrice;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public String get_id() {
		return _id;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public void setBuyTime(Date buyTime) {
		this.buyTime = buyTime;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	public void setExpiredTime(Date expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setGiftPrice(double giftPrice) {
		this.giftPrice = giftPrice;
	}

	public void setLessonClsId(String lessonClsId) {
		this.lessonClsId = lessonClsId;
	}

	public void setLessonClsName(String lessonClsName) {
		this.lessonClsName = lessonClsName;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValidPrice(double validPrice) {
		this.validPrice = validPrice;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
