package com.brarenia.gao.technologyvideo.service;

import android.location.Location;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

public class LocationService {
    
    public static void submit(Location location) {
        // %f prints six decimal places in the default locale's number format. The empty callback
        // ignores the response.
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/location/submit?latitude=%f&longitude=%f", location.getLatitude(), location.getLongitude()));
        e.a(url, new f() {
            
        });
    }
}
