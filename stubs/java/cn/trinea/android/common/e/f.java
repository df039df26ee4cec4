// Stand-in for the obfuscated Trinea android-common library's HTTP listener (HttpListener):
// onPreGet() runs on the UI thread before a GET, onPostGet(response) on the main looper after it.
package cn.trinea.android.common.e;

public class f {

	public f() {
	}

	protected void onPreGet() {
	}

	protected void onPostGet(cn.trinea.android.common.c.e response) {
	}
}
