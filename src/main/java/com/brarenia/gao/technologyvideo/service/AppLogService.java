/*
 * Reports log lines to the server's /rest/applog endpoint, one request per call. d, e, v and w
 * each pass their level letter to submit. submit builds the path, puts the URL-encoded class name
 * in the msg parameter, adds the customer id for a logged-in session and keeps the text in a
 * detail map. The full URL and the map go into a d, which AppLogSubmitAsyncTask hands to e.b off
 * the calling thread.
 */
package com.brarenia.gao.technologyvideo.service;

import android.os.AsyncTask;
import android.util.Log;

import cn.trinea.android.common.c.d;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppLogService {

    public static void d(String className, String msg) {
        submit("d", className, msg);
    }

    /**
     * The exception's stack trace text becomes the detail sent.
     */
    public static void e(String className, Exception t) {
        submit("e", className, AppUtils.stackTraceToString(t));
    }

    public static void submit(String level, String className, String detail) {
        // Offline, the entry is dropped; nothing is queued or retried.
        if (!JcApplication.getInstance().isNetworkConnected()) {
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("/rest/applog/").append(level);

        try {
            // The class name, not the message, fills the msg parameter; the message text travels
            // only in the detail map.
            url.append("?msg=").append(URLEncoder.encode(className, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e("TechnologyVideo", "msg不正确！", e);
            return;
        }

        // The & is correct here because the msg parameter above always opens the query with ?.
        if (SessionManager.isLoggedIn()) {
            url.append("&customerId=").append(SessionManager.getCustomerId());
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("detail", detail);

        d task = new d(RequestUrlBuilder.buildRequestUrl(url.toString()),
                paramMap);
        new AppLogSubmitAsyncTask().execute(task);
    }

    public static void v(String className, String msg) {
        submit("v", className, msg);
    }

    public static void w(String className, String msg) {
        submit("w", className, msg);
    }

    static class AppLogSubmitAsyncTask extends AsyncTask<d, Void, cn.trinea.android.common.c.e> {

        @Override
        protected cn.trinea.android.common.c.e doInBackground(d... params) {
            // Only the first d is used, and its result is returned to an AsyncTask that defines no
            // onPostExecute, so it is not read.
            return cn.trinea.android.common.e.e.b(params[0]);
        }
    }

}
