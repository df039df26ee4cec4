/*
 * Holds one comment: the lesson-class and customer ids, a mobile string, the content text and the
 * creation time, as a plain mutable bean with no checks. MyComment has the same fields plus
 * lessonClsName.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

public class CommentVo {
	private String _id;

	private String lessonClsId;
	private String customerId;
	/**
	 * mobile is stored here as its own value beside customerId. Nothing in this class keeps it
	 * matched to the customer's record.
	 */
	private String mobile;
	private String content;

	/**
	 * The getter returns the stored Date object itself, so mutating it also changes this comment.
	 */
	private Date createTime;

	public String getContent() {
		return content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getLessonClsId() {
		return lessonClsId;
	}

	public String getMobile() {
		return mobile;
	}

	public String get_id() {
		return _id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setLessonClsId(String lessonClsId) {
		this.lessonClsId = lessonClsId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
