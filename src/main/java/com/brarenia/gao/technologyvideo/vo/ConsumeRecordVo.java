/*
 * Records one money movement for a customer: a type code, a description, an amount, a balance, a
 * time and an optional lesson-class id. It is a plain bean; the type codes are constants and no
 * method computes or checks any value.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

public class ConsumeRecordVo {
	/**
	 * Codes 1 to 4 for type. An unset type is 0, which matches none of them, so readers should
	 * treat 0 as "not set".
	 */
	public static final int TYPE_RECHARGE=1;
	public static final int TYPE_BUY=2;
	public static final int TYPE_BUY_LESSON=3;
	public static final int TYPE_GIFT=4;
	

	private String _id;

	private String customerId;

	private int type;
	private String desc;
	/**
	 * amount and balance are stored separately. The class never derives one from the other, so the
	 * writer must set balance to the value after this movement.
	 */
	private double amount;
	private double balance;
	private Date consumeTime;
	/**
	 * Set independently of type. The class does not require it for any code, and it stays null if
	 * never set.
	 */
	private String lessonClsId;

	public double getAmount() {
		return amount;
	}

	public double getBalance() {
		return balance;
	}

	public Date getConsumeTime() {
		return consumeTime;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getDesc() {
		return desc;
	}

	public String getLessonClsId() {
		return lessonClsId;
	}

	public int getType() {
		return type;
	}

	public String get_id() {
		return _id;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setConsumeTime(Date consumeTime) {
		this.consumeTime = consumeTime;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLessonClsId(String lessonClsId) {
		this.lessonClsId = lessonClsId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
