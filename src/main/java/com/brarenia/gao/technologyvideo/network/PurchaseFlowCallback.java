/*
 * Continues the purchase after LoginService.getCustomer answers for
 * PurchaseManager.fetchCustomerAndBuy. An Object result moves on to handlePurchase; a String
 * result ends the flow by passing the code and message through unchanged.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.download.LessonInfo;

class PurchaseFlowCallback implements ResultCallback {
	final PurchaseManager purchaseManager;
	private final Activity activity;
	private final LessonInfo lessonInfo;
	private final ResultCallback callback;

	PurchaseFlowCallback(PurchaseManager purchaseManager, Activity activity, LessonInfo lessonInfo, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.activity = activity;
		this.lessonInfo = lessonInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(int resultId, Object t) {
		// resultId and t are ignored: any Object-overload result, whatever its code, continues to
		// the free/VIP check in handlePurchase.
		this.purchaseManager.handlePurchase(this.activity, this.lessonInfo, this.callback);
	}

	@Override
	public void onResult(int resultId, String msg) {
		callback.onResult(resultId, msg);
	}
}
