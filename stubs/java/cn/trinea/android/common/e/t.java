// Stand-in for the obfuscated Trinea android-common library's toast helper (ToastUtils):
// a(context, text) / a(context, resId) show a short toast, posted to the main looper when called off it.
package cn.trinea.android.common.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class t {

	public static void a(Context context, int resId) {
		a(context, context.getResources().getText(resId));
	}

	public static void a(final Context context, CharSequence message) {
		// A null message shows an empty toast.
		final CharSequence text = message == null ? "" : message;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
