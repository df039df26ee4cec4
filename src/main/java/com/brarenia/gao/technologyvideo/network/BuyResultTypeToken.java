/*
 * Carries the full generic type ApiResult<BuyResult> for Gson. Subclassing TypeToken with that
 * type argument keeps it at runtime, so getType() lets BuyLessonResultCallback parse its JSON.
 */
package com.brarenia.gao.technologyvideo.network;

import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.BuyResult;
import com.google.gson.reflect.TypeToken;

/**
 * 生成订单后的结果对象
 *
 */
class BuyResultTypeToken extends TypeToken<ApiResult<BuyResult>> {
	final BuyLessonResultCallback buyLessonResultCallback;

	BuyResultTypeToken(BuyLessonResultCallback buyLessonResultCallback) {
		this.buyLessonResultCallback = buyLessonResultCallback;
		
	}
}
