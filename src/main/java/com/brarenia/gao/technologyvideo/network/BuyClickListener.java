/*
 * Handles the confirm button of the single-class purchase prompt. The dialog is dismissed, and the
 * buy request for lessonInfo's class id is sent with a ToastBuyCallback that wraps the caller's
 * callback. The tracking call runs right after the request starts, not after its reply, so it
 * records the tap whatever the purchase outcome.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.update.EventTracker;

/**
 * Sure button of the tip dialog: closes the dialog, buys this class only, then records the click
 * with the activity class name and class id.
 */
class BuyClickListener implements View.OnClickListener {

	final PurchaseManager purchaseManager;
	private final LessonInfo lessonInfo;
	private final Activity activity;
	private final Dialog dialog;
	private final ResultCallback callback;

	BuyClickListener(PurchaseManager purchaseManager, LessonInfo lessonInfo, Activity activity, Dialog dialog, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.lessonInfo = lessonInfo;
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The caller's callback is reached only through ToastBuyCallback, which also gets the
		// activity.
		this.purchaseManager.buyClass(lessonInfo.lessonClsId, new ToastBuyCallback(this.purchaseManager, this.activity, this.callback));
		EventTracker.getInstance().buy(activity.getClass().getName(), lessonInfo.lessonClsId);
	}
}
