// Stand-in for the obfuscated Trinea android-common library's HTTP request entity (HttpRequest):
// a POST target URL and its form parameters, sent by cn.trinea.android.common.e.e.b.
package cn.trinea.android.common.c;

import java.util.Map;

public class d {

	final String url;
	final Map<String, String> params;

	public d(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
