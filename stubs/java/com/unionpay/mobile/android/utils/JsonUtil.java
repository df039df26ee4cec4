// Stand-in for the UnionPay payment plugin's JsonUtil: getString gives a member as text, "" when the object is null,
// the key is missing or the value is JSON null.
package com.unionpay.mobile.android.utils;

import org.json.JSONObject;

public class JsonUtil {

	public static String getString(JSONObject json, String key) {
		Object value = json == null ? null : json.opt(key);
		return (value == null || value == JSONObject.NULL) ? "" : value.toString();
	}
}
