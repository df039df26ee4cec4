/*
 * Gson TypeToken for ApiResult<CustomerInfo> used by ThirdLoginCallback; it matches
 * LoginResultType's type and only stores its owner.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.google.gson.reflect.TypeToken;

class ThirdLoginResultType extends TypeToken<ApiResult<CustomerInfo>> {
	final ThirdLoginCallback owner;
	
	ThirdLoginResultType(ThirdLoginCallback owner) {
		this.owner = owner;
	}
}
