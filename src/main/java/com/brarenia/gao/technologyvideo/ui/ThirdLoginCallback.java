/*
 * Handles a login response like LoginCallback, but logs in under "jc" and sets no AppState fields.
 * A nonzero resCode passes the message to e.t.a, while zero logs the customer in and closes the
 * activity.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;

class ThirdLoginCallback extends cn.trinea.android.common.e.f {
	final LoginActivity activity;
	
	ThirdLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
    	super.onPostGet(response);
    	try {
			if (AppUtils.checkResponse(response)) {
				return;
			}
			
			ApiResult<CustomerInfo> ret = JsonUtils.fromJson(response.a(), 
					new ThirdLoginResultType(this).getType());
	    	if (ret.getResCode() != 0) {
	    		cn.trinea.android.common.e.t.a(activity, ret.getMsg());
	    	} else {
	    		SessionManager.login("jc", ret.getObj());
	    		
	    		activity.finish();
	    	}
    	} finally {
    		// In finally so the early return and any parse exception still dismiss the loading
    		// dialog.
    		LoadingDialog.scheduleDismiss();
    	}
    	
	}
}
