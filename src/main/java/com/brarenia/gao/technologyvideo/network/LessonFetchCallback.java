/*
 * Handles the lesson-set lookup that PurchaseManager.handlePurchase starts for a paid class when
 * the user is not a VIP. It parses the string from response.a() as a LessonVo and opens the tip
 * dialog, which offers both buying the class and buying the whole set.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.vo.LessonVo;

class LessonFetchCallback extends cn.trinea.android.common.e.f {
	final PurchaseManager purchaseManager;
	private final ResultCallback callback;
	private final Activity activity;
	private final LessonInfo lessonInfo;

	LessonFetchCallback(PurchaseManager purchaseManager, ResultCallback callback, Activity activity, LessonInfo lessonInfo) {
		this.purchaseManager = purchaseManager;
		this.callback = callback;
		this.activity = activity;
		this.lessonInfo = lessonInfo;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);
		// httpError
		if (AppUtils.checkResponse(response)) {
			callback.onResult(-1, "购买失败！");
			return;
		}

		// If the parse gives null, the method ends without calling the callback, so the caller
		// gets neither result nor message in that case.
		LessonVo lesson = JsonUtils.fromJson(response.a(), LessonVo.class);
		// 获取到套课
		if (lesson != null) {
			this.purchaseManager.showTipDialog(activity, lessonInfo, lesson, callback);
		}
	}

}
