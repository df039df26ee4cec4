// Stand-in for the obfuscated Trinea android-common library's cache manager (CacheManager):
// a() hands out the one shared image cache.
package cn.trinea.android.common.e;

public class b {

	private static cn.trinea.android.common.d.a.b imageCache;

	public static synchronized cn.trinea.android.common.d.a.b a() {
		if (imageCache == null) {
			imageCache = new cn.trinea.android.common.d.a.b();
		}
		return imageCache;
	}
}
