package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

/**
 * Holds a comment together with the name of its lesson class. It has the same fields as CommentVo
 * plus lessonClsName, but it is a separate class, so neither type can be passed where the other is
 * expected.
 */
public class MyComment {
	private String _id;

	private String lessonClsId;
	private String customerId;
	private String mobile;
	private String content;

	/**
	 * The getter returns the stored Date itself, so mutating it also changes this object.
	 */
	private Date createTime;

	/**
	 * Stored as its own value. Nothing here checks that it matches lessonClsId.
	 */
	private String lessonClsName;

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

	public String getLessonClsName() {
		return lessonClsName;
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

	public void setLessonClsName(String lessonClsName) {
		this.lessonClsName = lessonClsName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
