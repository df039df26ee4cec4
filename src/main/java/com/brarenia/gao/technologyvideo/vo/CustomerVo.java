/*
 * Holds one customer account: login data (mobile, passwd, token, verifyCode, deviceId), money
 * totals, local VIP status with a date range, a user code, and a second set of jc-prefixed account
 * and VIP fields. Every field has a plain getter and setter. No method links related fields, so
 * callers update them together.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.Date;

public class CustomerVo {
	private String _id;
	/**
	 * Being an int, a verification code with leading zeros loses them here; for example, "0123"
	 * stored via Integer.parseInt becomes 123.
	 */
	private int verifyCode;
	private String token;
	private String mobile;
	private String passwd;
	/**
	 * balance, validBalance and giftBalance are three independent totals. Nothing here sums them
	 * or keeps validBalance at or below balance.
	 */
	private double balance; //充值累计
	private double validBalance; //有效充值累计
	private double giftBalance; //礼金
	/**
	 * The flag is not derived from vipFrom and vipTo. Setting vip to 1 does not set any dates, so
	 * callers must change the flag and the range together.
	 */
	private int vip; //0-没有VIP 1-有vip
	/**
	 * The Date getters return the stored objects themselves, so mutating a returned Date also
	 * changes this customer.
	 */
	private Date vipFrom;
	private Date vipTo;
	private String deviceId;
	private Date createTime;
	private String userCode;
	
	//JiaoChi Fields
	private int fromJc;
	private String jcToken;
	private String jcMobile;
	private String jcImg;
	private String jcLevel;
	private String jcRank;
	private int jcVip;
	private Date jcVipFrom;
	private Date jcVipTo;
	

	public double getBalance() {
		return balance;
	}

	

	public Date getCreateTime() {
		return createTime;
	}



	public String getDeviceId() {
		return deviceId;
	}

	public int getFromJc() {
		return fromJc;
	}



	public double getGiftBalance() {
		return giftBalance;
	}



	public String getJcImg() {
		return jcImg;
	}

	public String getJcLevel() {
		return jcLevel;
	}

	public String getJcMobile() {
		return jcMobile;
	}

	public String getJcRank() {
		return jcRank;
	}

	public String getJcToken() {
		return jcToken;
	}

	public int getJcVip() {
		return jcVip;
	}

	public Date getJcVipFrom() {
		return jcVipFrom;
	}

	public Date getJcVipTo() {
		return jcVipTo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getToken() {
		return token;
	}

	public String getUserCode() {
		return userCode;
	}



	public double getValidBalance() {
		return validBalance;
	}


	

	public int getVerifyCode() {
		return verifyCode;
	}



	public int getVip() {
		return vip;
	}



	public Date getVipFrom() {
		return vipFrom;
	}



	public Date getVipTo() {
		return vipTo;
	}



	public String get_id() {
		return _id;
	}



	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFromJc(int fromJc) {
		this.fromJc = fromJc;
	}

	public void setGiftBalance(double giftBalance) {
		this.giftBalance = giftBalance;
	}

	public void setJcImg(String jcImg) {
		this.jcImg = jcImg;
	}

	public void setJcLevel(String jcLevel) {
		this.jcLevel = jcLevel;
	}

	public void setJcMobile(String jcMobile) {
		this.jcMobile = jcMobile;
	}

	public void setJcRank(String jcRank) {
		this.jcRank = jcRank;
	}

	public void setJcToken(String jcToken) {
		this.jcToken = jcToken;
	}

	public void setJcVip(int jcVip) {
		this.jcVip = jcVip;
	}

	public void setJcVipFrom(Date jcVipFrom) {
		this.jcVipFrom = jcVipFrom;
	}

	public void setJcVipTo(Date jcVipTo) {
		this.jcVipTo = jcVipTo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setValidBalance(double validBalance) {
		this.validBalance = validBalance;
	}

	public void setVerifyCode(int verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setVipFrom(Date vipFrom) {
		this.vipFrom = vipFrom;
	}

	public void setVipTo(Date vipTo) {
		this.vipTo = vipTo;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
	
}
