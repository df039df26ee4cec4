/*
 * Handles the result of the purchase-record request. When AppUtils.checkResponse returns false and
 * b() equals HTTP 200, it parses a() with Gson into ConsumeRecordVo records, hands them to the
 * activity's adapter and redraws the list. For any other status, or a null result, it passes a
 * retry message to t.a.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.google.gson.Gson;

import java.util.List;

import org.apache.http.HttpStatus;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.ConsumeRecordVo;

class BuyRecordLoadCallback extends f {
    final BuyRecordActivity activity;

    BuyRecordLoadCallback(BuyRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostGet(e result) {
        super.onPostGet(result);
        // The finally block runs LoadingDialog.scheduleDismiss even when parsing throws or
        // checkResponse returns true.
        try {
            if (!AppUtils.checkResponse(result)) {
                if (result != null && result.b() == HttpStatus.SC_OK) {
                    Gson gson = new Gson();
                    // BuyRecordTypeToken supplies the full List<ConsumeRecordVo> type, which a
                    // plain class literal cannot express.
                    List<ConsumeRecordVo> buys = gson.fromJson(result.a(),new BuyRecordTypeToken(this).getType());
                    activity.adapter.setRecords(buys);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    t.a(activity,"网络不给力，请稍后重试！");
                }
            }
        } finally {
            LoadingDialog.scheduleDismiss();
        }
    }
}
