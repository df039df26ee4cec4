package com.brarenia.gao.technologyvideo.vo;

import java.util.List;

/**
 * Groups a CustomerVo with that customer's lists of BillVo and DownloadListVo. All three are
 * filled through separate setters, and the class does not check that the bills and lists belong to
 * the customer held here.
 */
public class CustomerInfo {
	private CustomerVo customerVo;
	private List<BillVo> bills;
	private List<DownloadListVo> downloadLists;
	public List<BillVo> getBills() {
		return bills;
	}
	public CustomerVo getCustomerVo() {
		return customerVo;
	}
	public List<DownloadListVo> getDownloadLists() {
		return downloadLists;
	}
	public void setBills(List<BillVo> bills) {
		this.bills = bills;
	}
	public void setCustomerVo(CustomerVo customerVo) {
		this.customerVo = customerVo;
	}
	public void setDownloadLists(List<DownloadListVo> downloadLists) {
		this.downloadLists = downloadLists;
	}
	
	
}
