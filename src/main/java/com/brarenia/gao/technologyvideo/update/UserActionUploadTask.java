/*
 * Sends pending user actions to the /rest/useraction/submit endpoint in one background request,
 * reading and trimming the exact list it was given.
 */
package com.brarenia.gao.technologyvideo.update;

import android.os.AsyncTask;
import android.util.Log;

import com.brarenia.gao.technologyvideo.vo.UserActionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UserActionUploadTask extends AsyncTask<Integer, Integer, Void> {

    private List<UserActionVo> actions;

    public UserActionUploadTask(List<UserActionVo> actions) {
        this.actions = actions;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Fewer than five pending actions means nothing is sent. Example: 12 pending sends the
        // first 5, and 20 pending sends the first 15.
        if (actions.size() < 5) {
            return null;
        }
        int max = 5;
        if (actions.size() > 15) {
            max = 15;
        }
        try {
            // The batch is copied first, so removeAll later drops exactly the entries that were
            // sent even if new actions were appended in the meantime.
            List<UserActionVo> batch = new ArrayList<UserActionVo>();
            for (int i = 0; i < max; i++) {
                batch.add(actions.get(i));
            }

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("actions", JsonUtils.toJson(batch));
            cn.trinea.android.common.c.d request = new cn.trinea.android.common.c.d(
                    RequestUrlBuilder.buildRequestUrl("/rest/useraction/submit"), requestParams);
            cn.trinea.android.common.c.e response = cn.trinea.android.common.e.e.b(request);
            // The batch leaves the shared list only when AppUtils.checkResponse returns false and
            // response.a() is non-empty and starts with "1"; otherwise the actions stay for a
            // later upload.
            if (!AppUtils.checkResponse(response)) {
                if (!StringUtils.isEmpty(response.a())) {
                    if (response.a().startsWith("1")) {
                        actions.removeAll(batch);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the actions stay queued.
            Log.e("TechnologyVideo", "error", e);
        }
        return null;
    }

}
