/*
 * Reports the result of the collect request. When AppUtils.checkResponse returns false, HTTP 200
 * from b() sends a success message to t.a, and any other status or a null result sends a retry
 * message. When checkResponse returns true, nothing is shown here.
 */
package com.brarenia.gao.technologyvideo.ui;

import org.apache.http.HttpStatus;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class ClassCollectCallback extends f {
    final ClassActivity activity;

    ClassCollectCallback(ClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostGet(e result) {
        super.onPostGet(result);

        if (!AppUtils.checkResponse(result)) {
            if (result != null && result.b() == HttpStatus.SC_OK) {
                t.a(activity,"收藏成功");
            } else {
                t.a(activity,"网络不给力，请稍后重试！");
            }
        }
    }
}
