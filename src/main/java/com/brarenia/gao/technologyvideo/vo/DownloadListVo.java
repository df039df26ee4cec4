/*
 * Describes one downloadable item a customer holds: the lesson and lesson-class ids and names, the
 * bill it came from, its price and times, video details, a list type and a delete marker. It is a
 * plain bean with no logic, so all consistency with the related bill is up to the caller.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

public class DownloadListVo {
	/**
	 * Values for listType, numbered like BillVo's bill types (0 for class, 1 for lesson). An unset
	 * listType is 0, so an item whose type was never set reads as LIST_TYPE_CLASS.
	 */
	public static final int LIST_TYPE_CLASS=0;
	public static final int LIST_TYPE_LESSON=1;

	private String _id;

	private String customerId;
	private String lessonId;
	private String lessonClsId;
	/**
	 * Kept separately from listType. The class does not keep the two in step, so copying from a
	 * bill means setting both.
	 */
	private int billType;
	/**
	 * Holds a bill id as a plain string. Nothing here checks that the bill exists or matches
	 * customerId.
	 */
	private String billId;// 购买的权益

	private String lessonName;
	private String lessonClsName;

	/**
	 * This is a primitive double, unlike BillVo's Double price. Copying a null BillVo price into
	 * it needs a default, or unboxing throws NullPointerException; an unset price here reads 0.0.
	 */
	private double price;
	private Date createTime;
	private Date expiredTime;

	// Video params
	private String url;
	private String size;
	private String videoLength;
	private int listType;

	/**
	 * Defaults to 0 and changes only through setDelete.
	 */
	private int delete;

	public String getBillId() {
		return billId;
	}

	public int getBillType() {
		return billType;
	}

	public Date getCreateTime() {
		return createTime;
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

	public int getListType() {
		return listType;
	}

	public double getPrice() {
		return price;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public String get_id() {
		return _id;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
