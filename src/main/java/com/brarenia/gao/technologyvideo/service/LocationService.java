package com.brarenia.gao.technologyvideo.service;

import android.location.Location;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.util.Locale;

public class LocationService {
    
    public static void submit(Location location) {
        // %f prints six decimal places with a decimal point, whatever the default locale. The
        // empty callback ignores the response.
        String url = RequestUrlBuilder.buildRequestUrl(String.format(Locale.US, "/rest/location/submit?latitude=%f&longitude=%f", location.getLatitude(), location.getLongitude()));
        e.a(url, new f() {
            
        });
    }
}
