package com.brarenia.gao.technologyvideo.service;

import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps the generic ApiResult<CustomerInfo> type for Gson.
 */
class CustomerResultType extends TypeToken<ApiResult<CustomerInfo>> {
}
