/*
 * Sends feedback and fetches the latest feedback for the session's customer, and keeps a static
 * haveNewFeedBack flag. receiveNewFeedBack sets the flag and commitReadFeedBack clears it. No
 * request here reads or changes the flag.
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackService {
    
    public static boolean haveNewFeedBack = false;
    
    public static void add(String content, f httpGetTask) {
        try {
            // The content is URL-encoded into a path segment after the customer id; if encoding
            // fails, nothing is sent.
            String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/feedback/add/%s/%s", SessionManager.getCustomerId(), URLEncoder.encode(content, "utf-8")));
            e.a(url, httpGetTask);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    public static void commitReadFeedBack() {
        FeedbackService.haveNewFeedBack = false;
    }
    
    public static void queryLatestFeedback(String lastId, f httpGetTask) {
        String url = null;
        // A null lastId fetches from the start; otherwise lastId becomes an extra path segment
        // after the customer id.
        if (lastId == null) {
            url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/feedback/queryLatestFeedback/%s", SessionManager.getCustomerId()));
        } else {
            url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/feedback/queryLatestFeedback/%s/%s", SessionManager.getCustomerId(), lastId));
        }
        
        e.a(url, httpGetTask);
    }
    
    public static void receiveNewFeedBack() {
        FeedbackService.haveNewFeedBack = true;
    }
}
