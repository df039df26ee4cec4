/*
 * Handles a page of comments for CommentActivity. Gson parses the a() string into MyComment
 * objects, and each one is inserted at index 0 of activity.comments. pageCursor ends up holding
 * the _id of the last item processed. A JsonSyntaxException passes a failure message to t.a
 * instead of changing the list.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.MyComment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

class CommentLoadCallback extends cn.trinea.android.common.e.f {

    private final String loadMoreId;
    final CommentActivity activity;

    CommentLoadCallback(CommentActivity activity, String loadMoreId) {
        this.activity = activity;
        this.loadMoreId = loadMoreId;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        try {
            // An early return here still runs the finally block, so loading is cleared and the
            // refresh is completed.
            if (AppUtils.checkResponse(response)) {
                return;
            }

            Gson gson = new Gson();
            List<MyComment> comments = gson.fromJson(response.a(), new CommentListTypeToken(this).getType());
            if (comments.size() > 0) {
                for (MyComment comment : comments) {
                    // Front insertion reverses the page: a reply [A, B, C] leaves the list
                    // starting C, B, A, and pageCursor is set to C's _id.
                    activity.comments.add(0, comment);
                    activity.pageCursor = comment.get_id();
                }
                activity.commentAdapter.notifyDataSetChanged();
            }
        } catch (JsonSyntaxException e) {
            cn.trinea.android.common.e.t.a(activity, "加载评论数据失败！");
        } finally {
            // This always clears loading and calls onRefreshComplete. The dialog is dismissed only on
            // a first load, where loadMoreId is null.
            activity.loading = false;
            activity.commentList.onRefreshComplete();
            if (loadMoreId == null) {
                LoadingDialog.scheduleDismiss();
            }
        }
    }
}
