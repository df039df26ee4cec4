/*
 * Switches from the single-class prompt to the whole-lesson offer. The tip dialog is closed first,
 * then PurchaseManager shows the buy-lesson dialog for the same activity, lesson and callback.
 * Because the callback is passed on unchanged, the caller hears the outcome of the lesson purchase
 * in place of a class purchase.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

/**
 * Buy-whole-set button of the tip dialog: closes the tip dialog and offers the set in the
 * buy-lesson dialog.
 */
class BuyWholeSetClickListener implements View.OnClickListener {

	final PurchaseManager purchaseManager;
	private final Dialog dialog;
	private final Activity activity;
	private final LessonVo lesson;
	private final ResultCallback callback;

	BuyWholeSetClickListener(PurchaseManager purchaseManager, Dialog dialog, Activity activity, LessonVo lesson, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.dialog = dialog;
		this.activity = activity;
		this.lesson = lesson;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		this.purchaseManager.showBuyLessonDialog(this.activity, this.lesson, this.callback);
	}
}
