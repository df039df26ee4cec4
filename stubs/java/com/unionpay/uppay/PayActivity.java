// Stand-in for the UnionPay payment plugin's PayActivity: takes no payment; it answers with the extra
// "pay_result" = "cancel" (or what a test set with setPayResult) and finishes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static volatile String payResult;

	/** For tests: the answer of the next payments ("success", "fail", "cancel"); null restores "cancel". */
	public static void setPayResult(String result) {
		payResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult == null ? "cancel" : payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
