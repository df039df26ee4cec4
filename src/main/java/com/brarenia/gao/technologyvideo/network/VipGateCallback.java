/*
 * Second step of a whole-set purchase. After the customer is fetched, the VIP flag now stored in
 * the session picks the path. A VIP goes straight to buyLesson with the caller's callback, and
 * everyone else gets the buy-lesson dialog, which decides later. The string overload only forwards
 * the result, so a failed fetch reaches the caller unchanged.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

/**
 * Continues a whole-set purchase once the customer is fetched: a VIP buys at once, anyone else
 * gets the buy-lesson dialog; a string result is passed to the caller without buying.
 */
class VipGateCallback implements ResultCallback {
	final PurchaseManager purchaseManager;
	private final Activity activity;
	private final LessonVo lesson;
	private final ResultCallback callback;

	VipGateCallback(PurchaseManager purchaseManager, Activity activity, LessonVo lesson, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.activity = activity;
		this.lesson = lesson;
		this.callback = callback;
	}

	@Override
	public void onResult(int resultId, Object t) {
		// Read from SessionManager and not from t, so the decision uses whatever the fetch stored.
		if (SessionManager.isVip()) {
			this.purchaseManager.buyLesson(this.activity, this.lesson, this.callback);
		} else {
			// The loading dialog goes before the choice, so cancelling leaves nothing spinning.
			LoadingDialog.scheduleDismiss();
			this.purchaseManager.showBuyLessonDialog(this.activity, this.lesson, this.callback);
		}
	}

	@Override
	public void onResult(int resultId, String msg) {
		callback.onResult(resultId, msg);
	}
}
