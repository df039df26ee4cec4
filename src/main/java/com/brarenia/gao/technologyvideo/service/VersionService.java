/*
 * Fetches the latest app version record with a blocking GET and parses it into
 * ApiResult<VersionInfo> with Gson. The anonymous TypeToken keeps the generic type for parsing.
 */
package com.brarenia.gao.technologyvideo.service;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.VersionInfo;
import com.google.gson.reflect.TypeToken;

public class VersionService {

	/**
	 * Synchronous, so it must run off the main thread. Null when the request or the reply fails.
	 */
	public static ApiResult<VersionInfo> queryLatestVersion() {
		cn.trinea.android.common.c.e response = cn.trinea.android.common.e.e.httpGet(
				RequestUrlBuilder.buildRequestUrl("/rest/version/latest"));
		if (AppUtils.checkResponse(response)) {
			return null;
		}
		return JsonUtils.fromJson(response.a(), new TypeToken<ApiResult<VersionInfo>>() {
		}.getType());
	}
}
