package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

/**
 * Holds one feedback message between a customer and customer service: content, message type, the
 * customer id, the service agent's name and id, the send time and a delete marker. It is a plain
 * bean with getters and setters only.
 */
public class FeedbackVo {
	private String _id;

	private String content;
	private int msgType; // 0-问题 1-回复
	private String customerId;
	/**
	 * The agent name and id are set independently of msgType. The class requires them for neither
	 * type, so a question message can leave them null.
	 */
	private String customerServiceName;
	private String customerServiceId;

	private Date sendTime;
	/**
	 * Defaults to 0 and changes only through setDelete.
	 */
	private int delete;

	public String getContent() {
		return content;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerServiceId() {
		return customerServiceId;
	}

	public String getCustomerServiceName() {
		return customerServiceName;
	}

	public int getDelete() {
		return delete;
	}

	public int getMsgType() {
		return msgType;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public String get_id() {
		return _id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerServiceId(String customerServiceId) {
		this.customerServiceId = customerServiceId;
	}

	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
