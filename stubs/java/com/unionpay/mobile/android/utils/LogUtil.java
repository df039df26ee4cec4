// Stand-in for the UnionPay payment plugin's LogUtil: a debug log line.
package com.unionpay.mobile.android.utils;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
