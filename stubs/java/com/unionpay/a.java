// Stand-in for the UnionPay payment plugin's start call (UPPayAssistEx.startPayByJAR, obfuscated as com.unionpay.a):
// starts the given pay activity for a result (request code 10) with the order's tn and mode.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a {

	public static int a(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
			String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
