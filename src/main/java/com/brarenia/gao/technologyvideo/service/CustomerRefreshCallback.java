/*
 * Handles the customer-info reply. A failed request or a body that does not parse reports -1 with
 * a generic network message, and a nonzero code reports -1 with the server's message. A success
 * goes through SessionManager.login, which replaces the cached customer and marks the session
 * logged in. The callback is optional, and every path checks it for null.
 */
package com.brarenia.gao.technologyvideo.service;

import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;

/**
 * Stores the fetched customer in the session under the current login type; a failed request or
 * a nonzero result code goes to the callback's message path.
 */
class CustomerRefreshCallback extends cn.trinea.android.common.e.f {
	private final ResultCallback callback;

	CustomerRefreshCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		if (AppUtils.checkResponse(response)) {
			if (callback != null) {
				callback.onResult(-1, "网络不给力，请稍后重试！");
			}
			return;
		}
		ApiResult<CustomerInfo> ret = JsonUtils.fromJson(response.a(), new CustomerResultType().getType());
		if (ret == null || ret.getResCode() != 0) {
			if (callback != null) {
				callback.onResult(-1, ret == null ? "网络不给力，请稍后重试！" : ret.getMsg());
			}
			return;
		}
		// The saved login type is reused, so a reload does not change how the user signed in.
		SessionManager.login(CacheManager.getInstance().getLoginType(), ret.getObj());
		if (callback != null) {
			// The cast picks the Object overload of onResult over the String one.
			callback.onResult(0, (Object) ret.getObj());
		}
	}
}
