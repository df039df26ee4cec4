// Stand-in for the obfuscated Trinea android-common library's image cache (ImageCache):
// get(url, view) loads the image over HTTP off the main thread, keeps it in memory and sets it on the view.
package cn.trinea.android.common.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {

	/**
	 * This stub keeps images only in an unbounded in-memory map. The library's ImageCache also
	 * caches images on the SD card and caps the size of its memory cache.
	 */
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	private final ExecutorService loader = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void get(final String url, final ImageView view) {
		if (url == null || url.length() == 0 || view == null) {
			return;
		}
		synchronized (images) {
			Bitmap cached = images.get(url);
			if (cached != null) {
				view.setImageBitmap(cached);
				return;
			}
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				synchronized (images) {
					images.put(url, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			try {
				if (con.getResponseCode() >= 400) {
					return null;
				}
				InputStream in = con.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				con.disconnect();
			}
		} catch (Exception ex) {
			return null;
		}
	}
}
