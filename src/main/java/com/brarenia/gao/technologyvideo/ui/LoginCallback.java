/*
 * Handles a mobile login response: unless AppUtils.checkResponse returns true, response.a() is
 * parsed into ApiResult<CustomerInfo>. A nonzero resCode passes the message to e.t.a, while zero
 * logs in under "mobile", records AppState and closes the activity.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppState;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;

class LoginCallback extends cn.trinea.android.common.e.f {
	final LoginActivity activity;
	private final String mobile;
	
	LoginCallback(LoginActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
    protected void onPreGet() {
    	super.onPreGet();
	}
    
    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
    	super.onPostGet(response);
    	try {
			if (AppUtils.checkResponse(response)) {
				return;
			}
			
			// LoginResultType supplies the generic type, so obj is parsed as CustomerInfo.
			ApiResult<CustomerInfo> ret = JsonUtils.fromJson(response.a(), 
					new LoginResultType(this).getType());
			if (ret.getResCode() != 0) {
    			cn.trinea.android.common.e.t.a(this.activity, ret.getMsg());
    		} else {
    			SessionManager.login("mobile", ret.getObj());
    			
    			// Both AppState fields are set only for resCode 0, after SessionManager.login has
    			// run.
    			AppState.loginMobile = this.mobile;
    			AppState.mobileLoggedIn = true;
    			activity.finish();
    		}
		} finally {
			// In finally so the dialog is dismissed after the early return or a parse exception.
			LoadingDialog.scheduleDismiss();
		}
    	
	}
}
