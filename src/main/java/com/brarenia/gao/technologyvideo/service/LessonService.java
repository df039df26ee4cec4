/*
 * Builds lesson lookup URLs by id, keyword, main category, teacher or lesson-class id, and passes
 * each with the caller's f to e.a.
 */
package com.brarenia.gao.technologyvideo.service;

import android.util.Log;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LessonService {
    
    public static void queryLessonById(String lessonId, f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lesson/id/%s", lessonId));
        e.a(url, httpGetTask);
    }
    
    public static void queryLessonByKeyword(String keyword, f httpGetTask) {
        String url;
        try {
            // Only the keyword is URL-encoded, since it is free text; for example "java 8" becomes
            // "java+8". If encoding fails, the error is logged twice and nothing is sent.
            url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lesson/keyword/%s", URLEncoder.encode(keyword, "utf-8")));
            e.a(url, httpGetTask);
        } catch (UnsupportedEncodingException e1) {
            Log.e(LessonService.class.getName(), "请求queryLessonByKeyword失败！", e1);
            e1.printStackTrace();
        }
    }
    
    public static void queryLessonByMainCategory(String mainCategoryId, f httpGetTask) {
            String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lesson/maincategory/%s", mainCategoryId));
            e.a(url, httpGetTask);
    }
    
    public static void queryLessonByTeacherId(String teacherId, f httpGetTask) {
            String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lesson/teacherid/%s", teacherId));
            e.a(url, httpGetTask);
    }
    
    public static void queryLessonVoByClsId(String lessonClsId, f httpGetTask) {
        // Unlike the other lookups, this one sends the id as a query parameter rather than a path
        // segment.
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lesson/querybyclsid?lessonClsId=%s", lessonClsId));
        e.a(url, httpGetTask);
    }
}
