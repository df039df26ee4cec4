/*
 * Gson TypeToken for ApiResult<CustomerInfo> that lets LoginCallback parse with the generic
 * payload type; owner is only stored.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.google.gson.reflect.TypeToken;

class LoginResultType extends TypeToken<ApiResult<CustomerInfo>> {
	final LoginCallback owner;
	
	LoginResultType(LoginCallback owner) {
		this.owner = owner;
	}
}
