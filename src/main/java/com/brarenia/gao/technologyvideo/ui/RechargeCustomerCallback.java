/*
 * Refreshes the customer after a recharge: unless AppUtils.checkResponse returns true,
 * response.a() is parsed with Gson into ApiResult<CustomerVo>. resCode 0 stores it via
 * SessionManager and closes the activity; other codes pass the message to e.t.a.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.google.gson.Gson;

class RechargeCustomerCallback extends cn.trinea.android.common.e.f {
	final BaseRechargeActivity activity;
	
	RechargeCustomerCallback(BaseRechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);
		if (!AppUtils.checkResponse(response)) {
        	Gson gson = new Gson();
        	ApiResult<CustomerVo> ret = gson.fromJson(response.a(), new RechargeCustomerResultType(this).getType());
        	if (ret.getResCode() != 0) {
    			cn.trinea.android.common.e.t.a(this.activity, ret.getMsg());
    		} else {
    			SessionManager.setCustomerVo(ret.getObj());
    			activity.finish();
    		}
        }
    }
}
