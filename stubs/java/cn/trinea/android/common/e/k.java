// Stand-in for the obfuscated Trinea android-common library's JSON helper (JSONUtils):
// a(json, key, default) reads a string member of a JSON object, or the default when the JSON or the key is absent.
package cn.trinea.android.common.e;

import org.json.JSONException;
import org.json.JSONObject;

public class k {

	public static String a(String json, String key, String defaultValue) {
		if (r.a(json) || r.a(key)) {
			return defaultValue;
		}
		try {
			return new JSONObject(json).getString(key);
		} catch (JSONException ex) {
			return defaultValue;
		}
	}
}
