/*
 * Builds a GET request for a payment order, where the path alone chooses Alipay signing or
 * UnionPay ordering, and parses a good reply into PaymentResult with Gson. Both public calls share
 * requestOrder. The lazily created singleton is synchronized and holds no state of its own.
 */
package com.brarenia.gao.technologyvideo.api;

import com.brarenia.gao.technologyvideo.pay.PaymentResult;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Asks the server for a signed payment order. Both calls block, so they run off the UI thread;
 * they return null when the request fails.
 */
public class PaymentApi {

	private static PaymentApi instance;

	public static synchronized PaymentApi getInstance() {
		if (instance == null) {
			instance = new PaymentApi();
		}
		return instance;
	}

	public PaymentResult requestAlipaySign(String customerId, String amount, String subject) {
		return requestOrder("/rest/pay/alipay/sign", customerId, amount, subject);
	}

	public PaymentResult requestUnionPayOrder(String customerId, String amount, String subject) {
		return requestOrder("/rest/pay/unionpay/order", customerId, amount, subject);
	}

	private PaymentResult requestOrder(String path, String customerId, String amount, String subject) {
		// Only subject is URL-encoded, so customerId and amount must already be valid in a query
		// string. The path and its query are then passed to RequestUrlBuilder.buildRequestUrl.
		String url = RequestUrlBuilder.buildRequestUrl(String.format("%s?customerId=%s&amount=%s&subject=%s",
				path, customerId, amount, URLEncoder.encode(subject)));
		cn.trinea.android.common.c.e response = cn.trinea.android.common.e.e.httpGet(url);
		// A true result from checkResponse ends the call before any parsing.
		if (AppUtils.checkResponse(response)) {
			return null;
		}
		return new Gson().fromJson(response.a(), PaymentResult.class);
	}
}
