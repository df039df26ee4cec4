/*
 * Handles the teacher info reply for CourseActivity. A null reply gives a retry message. Otherwise
 * the a() string is parsed as a JSONObject only to check that it is valid, then passed unchanged
 * as the "teacherInfo" extra when starting IntroActivity.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.content.Intent;
import android.util.Log;

import com.brarenia.gao.technologyvideo.update.AppUtils;

import org.json.JSONObject;

class CourseTeacherCallback extends cn.trinea.android.common.e.f {
    final CourseActivity activity;

    CourseTeacherCallback(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        super.onPostGet(response);
        if (AppUtils.checkResponse(response)) {
            return;
        } else if (response == null) {
            cn.trinea.android.common.e.t.a(activity, "网络不给力，请稍后重试！");
        } else {
            try {
                // The parsed object is discarded; if parsing throws, the catch logs the error and
                // shows the retry message instead of opening IntroActivity.
                new JSONObject(response.a());
                Intent intent = new Intent(activity, IntroActivity.class);
                intent.putExtra("teacherInfo", response.a());
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e(CourseActivity.class.getName(), "查询讲师信息失败！", e);
                cn.trinea.android.common.e.t.a(activity, "网络不给力，请稍后重试！");
            }
        }
    }
}
