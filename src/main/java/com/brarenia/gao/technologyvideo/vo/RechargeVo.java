package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

/**
 * Records one top-up of a customer's account: a channel type, an amount, a description and a time.
 */
public class RechargeVo {
	/**
	 * Codes for type. The field comment names only 1, but 2 is also defined, and an unset type is
	 * 0, which matches neither.
	 */
	public static final int TYPE_BANK_UNION = 1;
	public static final int TYPE_ALIPAY = 2;

	private String _id;

	private String customerId;
	private int type;//1-BankUnion
	/**
	 * A plain double with no range check, so zero or negative amounts are stored as given.
	 */
	private double amount;
	private String desc;
	private Date rechargeTime;

	public double getAmount() {
		return amount;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getDesc() {
		return desc;
	}

	public Date getRechargeTime() {
		return rechargeTime;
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

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setRechargeTime(Date rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
}
