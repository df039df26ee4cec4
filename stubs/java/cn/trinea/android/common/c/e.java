// Stand-in for the obfuscated Trinea android-common library's HTTP response entity (HttpResponse):
// a() is the body (each line followed by "\n"), b() the HTTP status code.
package cn.trinea.android.common.c;

public class e {

	private final String body;
	private final int status;

	public e(String body, int status) {
		this.body = body;
		this.status = status;
	}

	public String a() {
		return body;
	}

	public int b() {
		return status;
	}
}
