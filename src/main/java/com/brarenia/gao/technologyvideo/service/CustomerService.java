/*
 * Builds customer-side URLs for purchases, bills, download-list removal, profile lookup and
 * consume records, and passes each with the caller's f to e.a. Ids go in verbatim through %s
 * without URL encoding, some as path segments and some as query parameters. A null id appears as
 * the text "null".
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

public class CustomerService {

	public static void buy(String customerId, String productId,
			f httpGetTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/buy/%s/%s", customerId, productId));
		e.a(url, httpGetTask);
	}

	/**
	 * Unlike buy, this call sends both ids as query parameters.
	 */
	public static void buyLesson(String customerId, String lessonId,
			f httpTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/buylesson?customerId=%s&lessonId=%s",
				customerId, lessonId));
		e.a(url, httpTask);
	}

	public static void deleteBill(String customerId, String billId,
			f httpGetTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/bill/delete?customerId=%s&billId=%s",
				customerId, billId));
		e.a(url, httpGetTask);
	}

	/**
	 * Uses the /rest/bill prefix and needs no customer id.
	 */
	public static void deleteDownloadList(String dlId, f httpGetTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/bill/deleteDownloadListById?dlId=%s", dlId));
		e.a(url, httpGetTask);
	}

	public static void queryBillByCustomerId(String customerId,
			f httpGetTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/bill/id/%s", customerId));
		e.a(url, httpGetTask);
	}

	public static void queryCustomerInfo(String customerId,
			f httpGetTask) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/customerinfo?customerId=%s", customerId));
		e.a(url, httpGetTask);
	}

	public static void queryConsumeRecordByMobile(String mobile,
			f httpGetTask) {
		// The trailing slash after the mobile number is part of the path.
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/customer/consumerecord/mobile/%s/", mobile));
		e.a(url, httpGetTask);
	}
}
