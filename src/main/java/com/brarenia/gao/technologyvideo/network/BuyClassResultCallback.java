/*
 * Handles the server's reply to a class purchase in a fixed order. A failed request reports -1
 * with a failure message. A nonzero result code passes the server's code and message through. On
 * success the purchase is first merged into the session, then its downloads are queued, and last
 * the whole ApiResult goes to the callback.
 */
package com.brarenia.gao.technologyvideo.network;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.BuyResult;

/**
 * Handles the buy-class response: the session is updated before the class's download is queued
 * or the caller is told.
 */
class BuyClassResultCallback extends cn.trinea.android.common.e.f {

	final PurchaseManager purchaseManager;
	private final ResultCallback callback;

	BuyClassResultCallback(PurchaseManager purchaseManager, ResultCallback callback) {
		this.purchaseManager = purchaseManager;
		this.callback = callback;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);
		// A true result from checkResponse is treated as a failed request, so nothing is parsed.
		if (AppUtils.checkResponse(response)) {
			callback.onResult(-1, "购买失败！");
			return;
		}
		// The type token keeps the generic ApiResult<BuyResult> type for Gson; the cast only
		// restores the static type.
		ApiResult<BuyResult> resultObj = (ApiResult<BuyResult>) JsonUtils.fromJson(response.a(), new BuyResultTypeToken(null).getType());
		if (resultObj.getResCode() != 0) {
			callback.onResult(resultObj.getResCode(), resultObj.getMsg());
			return;
		}
		// The session is updated first, so anything that reads it after the callback already sees
		// the new bill, the download lists and the balance.
		SessionManager.applyBuyResult(resultObj.getObj());
		// Only class entries (list type 0) become download tasks.
		DownloadManager.getInstance().add(resultObj.getObj().getDownloadLists());
		callback.onResult(resultObj.getResCode(), resultObj);
	}

}
