/*
 * Builds favorite URLs and passes each with the caller's f to e.a. favorite and getFavorite take
 * the customer id from the session's customer object, while unFavorite sends only the lesson id.
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

public class FavoriteService {

    public static void favorite(String lessonId, f httpGetTask) {
        // Both ids are path segments, customer first and lesson second.
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/favorite/favorite/%s/%s", SessionManager.getCustomerVo2().get_id(), lessonId));
        e.a(url, httpGetTask);
    }

    public static void getFavorite(f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/favorite/list/%s", SessionManager.getCustomerVo2().get_id()));
        e.a(url, httpGetTask);
    }

    public static void unFavorite(String lessonId, f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/favorite/unfavorite/%s", lessonId));
        e.a(url, httpGetTask);
    }
}
