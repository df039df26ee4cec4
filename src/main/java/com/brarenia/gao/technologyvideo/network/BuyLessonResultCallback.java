/*
 * Response handler for the whole-lesson purchase request sent by PurchaseManager.buyLesson. When
 * onPostGet runs, it rejects a response that AppUtils.checkResponse flags and parses the string
 * from response.a() into ApiResult<BuyResult> using BuyResultTypeToken. A non-zero resCode is
 * reported as a message. Code 0 applies the BuyResult to the session, may queue one download, and
 * then hands the whole result to the caller's callback.
 */
package com.brarenia.gao.technologyvideo.network;

import android.app.Activity;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.BuyResult;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.List;

class BuyLessonResultCallback extends cn.trinea.android.common.e.f {

	final PurchaseManager purchaseManager;
	private final ResultCallback callback;
	private final Activity activity;

	BuyLessonResultCallback(PurchaseManager purchaseManager, ResultCallback callback, Activity activity) {
		this.purchaseManager = purchaseManager;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);
		// A flagged response reports code 1 with an empty message; because "" is a String, Java
		// picks the String overload of onResult.
		if (AppUtils.checkResponse(response)) {
			callback.onResult(1, "");
			return;
		}
		ApiResult<BuyResult> resultObj = (ApiResult<BuyResult>) JsonUtils.fromJson(response.a(), new BuyResultTypeToken(this).getType());
		// Only resCode 0 counts as success. For example, resCode 2 with msg m passes m to t.a and
		// then calls onResult(2, m).
		if (resultObj.getResCode() != 0) {
			cn.trinea.android.common.e.t.a(activity, resultObj.getMsg());
			callback.onResult(resultObj.getResCode(), resultObj.getMsg());
			return;
		}
		//OK 生成了订单
		SessionManager.applyBuyResult(resultObj.getObj());
		//加入下载列表
		List<DownloadListVo> items = resultObj.getObj().getDownloadLists();
		// Only when the list holds at least two entries is the entry at index 1 added to
		// DownloadManager; a list that is null, empty or single-entry queues nothing.
		if (items != null && items.size() > 1) {
			DownloadManager.getInstance().add(items.get(1));
		}
		// resultObj is passed as an Object, so the Object overload receives it, with resCode 0.
		callback.onResult(resultObj.getResCode(), resultObj);
	}

}
