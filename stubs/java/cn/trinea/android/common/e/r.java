// Stand-in for the obfuscated Trinea android-common library's string helper (StringUtils): a(s) is isEmpty.
package cn.trinea.android.common.e;

public class r {

	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
