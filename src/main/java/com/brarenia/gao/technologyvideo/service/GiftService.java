/*
 * Requests the share gift for a customer by building /rest/gift/<customerId>/gift_share and
 * handing it to e.a.
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

public class GiftService {

    public static void giftForShare(String customerId, f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/gift/%s/%s", customerId, "gift_share"));
        e.a(url, httpGetTask);
    }

}
