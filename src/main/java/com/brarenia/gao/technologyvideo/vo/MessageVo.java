/*
 * Message list entry parsed from JSON, with read-only getters.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

/**
 * A message of the message list: type 1 行业快讯, 2 工作推荐, 3 系统消息, any other 今日公告.
 */
public class MessageVo {
	/**
	 * An int code whose values pick the message category.
	 */
	private int type;
	private String title;
	private Date createTime;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
