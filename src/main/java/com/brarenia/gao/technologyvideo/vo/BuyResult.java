/*
 * Holds the result of a purchase step: a BillVo, its DownloadListVo list and a balance. Unlike
 * BillAndDownloadList it has only the default constructor, so each field is filled through its
 * setter and balance stays 0.0 until set.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.List;

public class BuyResult {
	private BillVo bill;
	private List<DownloadListVo> downloadLists;
	private double balance;
	public double getBalance() {
		return balance;
	}
	public BillVo getBill() {
		return bill;
	}
	public List<DownloadListVo> getDownloadLists() {
		return downloadLists;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public void setBill(BillVo bill) {
		this.bill = bill;
	}
	public void setDownloadLists(List<DownloadListVo> downloadLists) {
		this.downloadLists = downloadLists;
	}
	
	
	
}
