/*
 * Buy button of the lesson dialog that PurchaseManager.showBuyLessonDialog builds. On click it
 * closes the dialog, starts the server purchase of the whole lesson through
 * PurchaseManager.buyLesson with the caller's callback, and records a buy event.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

class BuyLessonClickListener implements View.OnClickListener {

	final PurchaseManager purchaseManager;
	private final Dialog dialog;
	private final Activity activity;
	private final LessonVo lesson;
	private final ResultCallback callback;

	BuyLessonClickListener(PurchaseManager purchaseManager, Dialog dialog, Activity activity, LessonVo lesson, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.dialog = dialog;
		this.activity = activity;
		this.lesson = lesson;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the request starts, so a second tap cannot reach this
		// listener while the purchase runs.
		dialog.dismiss();
		this.purchaseManager.buyLesson(this.activity, this.lesson, this.callback);
		// The event is recorded right after the request is sent, not after a result arrives, so it
		// is logged whether the purchase succeeds or fails.
		EventTracker.getInstance().buyLesson(
				activity.getClass().getName(),
				lesson.get_id());
	}
}
