/*
 * Handles the reply to the share-gift request. On success it parses the body into ApiResult, shows
 * its msg through BrowserActivity.showMessage, then asks LoginService to reload the customer.
 */
package com.brarenia.gao.technologyvideo.ui;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.LoginService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.vo.ApiResult;

/**
 * Handles the reply of a request started from BrowserActivity. It shows the server message, then
 * reloads the customer.
 */
class BrowserShareGiftCallback extends f {
    final BrowserActivity activity;

    BrowserShareGiftCallback(BrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostGet(e result) {
        // When AppUtils.checkResponse reports an error, this method shows no message and skips the
        // customer reload.
        if (!AppUtils.checkResponse(result)) {
            // JsonUtils.fromJson returns null for a blank body or bad JSON, and this line then
            // calls getMsg on that result.
            ApiResult apiResult = JsonUtils.fromJson(result.a(), ApiResult.class);
            activity.showMessage(apiResult.getMsg());
            // A null callback is passed, so this class does nothing with the reload result.
            LoginService.getCustomer(SessionManager.getCustomerId(), null);
        }
    }
}
