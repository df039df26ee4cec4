package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class FeedbackSubmitCallback extends cn.trinea.android.common.e.f {
    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        // checkResponse already returns on a null or non-200 reply, so nothing is shown and the
        // send-failure message below is never reached.
        if (AppUtils.checkResponse(response)) {
            return;
        } else if (response != null && response.b() == 200) {
        } else {
            cn.trinea.android.common.e.t.a(activity, "发送失败，可能网络有问题！");
        }
    }
}
