/*
 * Builds the URL listing lesson classes under one chapter and passes it with the caller's f to
 * e.a.
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

public class LessonClsService {

    public static void queryLessonClsByChapterId(String chapterId, f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/lessoncls/chapterid/%s", chapterId));
        e.a(url, httpGetTask);
    }
    
}
