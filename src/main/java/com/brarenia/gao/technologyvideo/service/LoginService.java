/*
 * Builds GET URLs for the customer endpoints through RequestUrlBuilder and passes each one, with a
 * task, to the library's e.a request call; replies go to that task. Only getCustomer handles its
 * own reply, through CustomerRefreshCallback, which stores the customer in the session.
 */
package com.brarenia.gao.technologyvideo.service;

import android.util.Log;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Login by mobile and SMS code or by account, and the reload of the logged-in customer. User name
 * and password are URL-encoded; mobile, code and ids are inserted as they are.
 */
public class LoginService {

	/**
	 * The server sends the code by SMS; its reply is ignored.
	 */
	public static void sendVerifyCode(String mobile) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/customer/sendcode?mobile=%s", mobile));
		e.a(url, new f() {

		});
	}

	public static void login(String mobile, String verifyCode, f httpGetTask) {
		// Mobile and code are inserted as given, so they must already be URL-safe.
		String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/customer/login?mobile=%s&code=%s", mobile, verifyCode));
		e.a(url, httpGetTask);
	}

	public static void loginJc(String username, String password, f httpGetTask) {
		try {
			// Encoding stops characters such as & or = in the password from splitting the query.
			// UTF-8 is always supported, so the catch branch only logs, and then no request is
			// sent.
			String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/customer/loginjc?username=%s&password=%s",
					URLEncoder.encode(username, "utf-8"), URLEncoder.encode(password, "utf-8")));
			e.a(url, httpGetTask);
		} catch (UnsupportedEncodingException e1) {
			Log.e(LoginService.class.getName(), "请求loginJc失败！", e1);
		}
	}

	/**
	 * Reloads the customer into the session, then reports to the callback, which may be null.
	 */
	public static void getCustomer(String customerId, ResultCallback callback) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/customer/customerinfo?customerId=%s", customerId));
		e.a(url, new CustomerRefreshCallback(callback));
	}
}
