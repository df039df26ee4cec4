/*
 * Requests one teacher by id with a GET, and the given task receives the reply. The id goes into
 * the path without encoding.
 */
package com.brarenia.gao.technologyvideo.service;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

/**
 * The reply is one teacher as a JSON object (_id, name, desc, photoPath).
 */
public class TeacherService {

    public static void queryTeacherById(String teacherId, f httpGetTask) {
        String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/teacher/id/%s", teacherId));
        e.a(url, httpGetTask);
    }
}
