/*
 * Cancel handler of the whole-set purchase dialog: it closes the dialog and logs a cancel event
 * keyed by the screen's class name and the lesson's _id. Nothing else runs, so the purchase flow
 * stops here.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

/**
 * Cancel button of the buy-lesson dialog: records the cancel with the activity class name and
 * lesson id; the caller's callback is never called.
 */
class BuyLessonCancelClickListener implements View.OnClickListener {

	final PurchaseManager purchaseManager;
	private final Dialog dialog;
	private final Activity activity;
	private final LessonVo lesson;

	BuyLessonCancelClickListener(PurchaseManager purchaseManager, Dialog dialog, Activity activity, LessonVo lesson) {
		this.purchaseManager = purchaseManager;
		this.dialog = dialog;
		this.activity = activity;
		this.lesson = lesson;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the tracking call is made.
		dialog.dismiss();
		EventTracker.getInstance().cancelBuyLesson(activity.getClass().getName(), lesson.get_id());
	}
}
