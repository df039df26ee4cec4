// Stand-in for the old Alipay SDK's pay class (AliPay, obfuscated as com.alipay.android.app.sdk.a):
// a(orderInfo) takes no payment and returns the SDK's result string for a cancelled order, unless a test set
// another answer with setResult.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a {

	private static volatile String result;

	public a(Activity activity, Handler handler) {
	}

	/** For tests: the result string of the next payments; null restores the cancelled answer. */
	public static void setResult(String answer) {
		result = answer;
	}

	public String a(String orderInfo) {
		String answer = result;
		return answer != null ? answer : "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
