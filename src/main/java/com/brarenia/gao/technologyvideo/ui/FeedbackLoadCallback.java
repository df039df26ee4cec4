/*
 * Handles a feedback list reply for FeedbackActivity. Gson parses the a() string into FeedbackVo
 * objects, each inserted at index 0 of activity.feedbacks, and the adapter is notified. loadMoreId
 * tells a first load (null) from a later one. That choice changes the empty-result message and how
 * the finally block ends the load.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.FeedbackVo;
import com.google.gson.Gson;

import java.util.List;

class FeedbackLoadCallback extends cn.trinea.android.common.e.f {

    private final String loadMoreId;
    final FeedbackActivity activity;

    FeedbackLoadCallback(FeedbackActivity activity, String loadMoreId) {
        this.activity = activity;
        this.loadMoreId = loadMoreId;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        try {

            if (AppUtils.checkResponse(response)) {
                return;
            }

            Gson gson = new Gson();
            List<FeedbackVo> feedbacks = gson.fromJson(response
                    .a(), new FeedbackListTypeToken(this).getType());

            // An empty page shows the no-more-data message only on a later load; a first load with
            // no items returns silently, and the finally block still runs.
            if (feedbacks.size() == 0) {
                if (loadMoreId != null) {
                    cn.trinea.android.common.e.t.a(activity, "没有更多数据");
                }
                return;
            }

            for (FeedbackVo feedback : feedbacks) {
                // Front insertion reverses the page: a reply [X, Y] leaves the list starting Y, X.
                activity.feedbacks.add(0, feedback);
            }

            activity.feedbackAdapter.notifyDataSetChanged();
        } finally {
            // A first load closes the dialog, and a later load calls onRefreshComplete on the list.
            // loading is cleared either way.
            if (loadMoreId == null) {
                LoadingDialog.scheduleDismiss();
            } else {
                activity.feedbackList.onRefreshComplete();
            }
            activity.loading = false;
        }
    }
}
