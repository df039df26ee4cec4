/*
 * Gson TypeToken for ApiResult<CustomerVo>, used by RechargeCustomerCallback so obj is parsed as
 * CustomerVo; owner is only stored.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.google.gson.reflect.TypeToken;

class RechargeCustomerResultType extends TypeToken<ApiResult<CustomerVo>> {
	final RechargeCustomerCallback owner;
	
	RechargeCustomerResultType(RechargeCustomerCallback owner) {
		this.owner = owner;
	}
}
