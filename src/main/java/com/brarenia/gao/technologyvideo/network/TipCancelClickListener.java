/*
 * Cancel button of PurchaseManager's tip dialog: it closes the dialog and records a cancel event
 * for the class, without reporting anything to a purchase callback.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.update.EventTracker;

class TipCancelClickListener implements View.OnClickListener {
	final PurchaseManager purchaseManager;
	private final Dialog dialog;
	private final Activity activity;
	private final LessonInfo lessonInfo;

	TipCancelClickListener(PurchaseManager purchaseManager, Dialog dialog, Activity activity, LessonInfo lessonInfo) {
		this.purchaseManager = purchaseManager;
		this.dialog = dialog;
		this.activity = activity;
		this.lessonInfo = lessonInfo;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The event carries the activity's class name and the class id of the lesson shown.
		EventTracker.getInstance()
				.cancelBuy(activity.getClass().getName(), lessonInfo.lessonClsId);
	}
}
