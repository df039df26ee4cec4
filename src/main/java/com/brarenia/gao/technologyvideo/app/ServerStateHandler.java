/*
 * Turns the server-state ping reply into a ResultCallback call: code 0 with null data when the
 * server is up, or -1 with a retry message otherwise.
 */
package com.brarenia.gao.technologyvideo.app;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class ServerStateHandler extends f {

    private final ResultCallback callback;

    final JcApplication application;

    ServerStateHandler(JcApplication application, ResultCallback callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    protected void onPostGet(e httpResponse) {
        // A true result from checkResponse is treated as a failed request, and the body is never
        // read.
        if (AppUtils.checkResponse(httpResponse)) {
            callback.onResult(-1, "网络不给力，请稍后重试！");
        } else {
            String data = httpResponse.a();
            // the server answers with a body starting with "1" when it is up
            if (data.startsWith("1")) {
                callback.onResult(0, (Object) null);
            } else {
                callback.onResult(-1, "网络不给力，请稍后重试！");
            }
        }
    }
}
