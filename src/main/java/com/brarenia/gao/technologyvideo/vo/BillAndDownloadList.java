/*
 * Pairs one BillVo with a list of DownloadListVo entries. The constructor stores both references
 * as given, with no copying or null checks, and either setter can replace them later.
 */
package com.brarenia.gao.technologyvideo.vo;

import java.util.List;

public class BillAndDownloadList {
	private BillVo bill;
	private List<DownloadListVo> downloadLists;

	public BillAndDownloadList(BillVo bill, List<DownloadListVo> downloadLists) {
		this.bill = bill;
		this.downloadLists = downloadLists;
	}

	public BillVo getBill() {
		return bill;
	}

	public List<DownloadListVo> getDownloadLists() {
		return downloadLists;
	}

	public void setBill(BillVo bill) {
		this.bill = bill;
	}

	public void setDownloadLists(List<DownloadListVo> downloadLists) {
		this.downloadLists = downloadLists;
	}
}
