/*
 * Fills IntroActivity's lesson list from a reply. When b() returns 200, each element of the JSON
 * array in a() becomes a map with "_id" and "lessonName" appended to activity.lessons, and the
 * adapter is notified once at the end. Any other non-null reply gives a retry message.
 */
package com.brarenia.gao.technologyvideo.ui;

import java.util.HashMap;
import java.util.Map;

import com.brarenia.gao.technologyvideo.update.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntroLoadCallback extends cn.trinea.android.common.e.f {
    final IntroActivity activity;

    IntroLoadCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        super.onPostGet(response);
        if (AppUtils.checkResponse(response)) {
            return;
        } else if (response != null && response.b() == 200) {
            try {
                JSONArray lessons = new JSONArray(response.a());
                for (int i = 0; i < lessons.length(); i++) {
                    JSONObject lessJson = lessons.getJSONObject(i);
                    Map<String, String> data = new HashMap<String, String>();
                    // getString throws JSONException when a key is missing, so one bad element
                    // ends the loop at that point.
                    data.put("_id", lessJson.getString("_id"));
                    data.put("lessonName", lessJson.getString("lessonName"));
                    activity.lessons.add(data);
                }
                activity.lessonAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                cn.trinea.android.common.e.t.a(activity, "网络不给力，请稍后重试！");
            }
        } else {
            cn.trinea.android.common.e.t.a(activity, "网络不给力，请稍后重试！");
        }
    }
}
