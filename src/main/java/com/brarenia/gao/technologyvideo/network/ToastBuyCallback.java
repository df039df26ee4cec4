/*
 * Wraps the caller's callback for a direct class purchase (free class or VIP user). Each outcome
 * passes a text to t.a with the activity before forwarding the same arguments unchanged.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;

class ToastBuyCallback implements ResultCallback {
	final PurchaseManager purchaseManager;
	private final Activity activity;
	private final ResultCallback callback;

	ToastBuyCallback(PurchaseManager purchaseManager, Activity activity, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResult(int resultId, Object t) {
		// The Object overload always uses the fixed added-to-download-list text, whatever resultId
		// is.
		cn.trinea.android.common.e.t.a(this.activity, "该课时已加入下载列表！");
		callback.onResult(resultId, t);
	}

	@Override
	public void onResult(int resultId, String msg) {
		// The String overload passes the server's message itself.
		cn.trinea.android.common.e.t.a(activity, msg);
		callback.onResult(resultId, msg);
	}
}
