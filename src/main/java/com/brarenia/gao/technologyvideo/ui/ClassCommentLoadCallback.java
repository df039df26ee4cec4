/*
 * Parses a page of comments with Gson, prepends them to the activity's list, and records the
 * paging cursor. In its finally block it resets the activity's finished flag and ends the pull
 * refresh on commentList.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

/**
 * 下载评论内容
 */
class ClassCommentLoadCallback extends f {
    final ClassCommentActivity activity;
    private final String pageToken;

    ClassCommentLoadCallback(ClassCommentActivity activity, String pageToken) {
        super();
        this.activity = activity;
        this.pageToken = pageToken;
    }

    @Override
    protected void onPostGet(e result) {
        try {
            if (!AppUtils.checkResponse(result)) {
                Gson gson = new Gson();
                List<CommentVo> cmts = gson.fromJson(result.a(),new CommentTypeToken(this).getType());
                // An empty page leaves the list, cursor and adapter untouched.
                if (cmts.size() > 0) {
                    for (CommentVo cmt : cmts) {
                        // Each item goes to index 0, which reverses server order: [A, B, C] ends
                        // up as C, B, A ahead of the older items, and pageCursor ends as C's id.
                        activity.comments.add(0, cmt);
                        activity.pageCursor = cmt.get_id();
                    }
                    activity.commentAdapter.notifyDataSetChanged();
                }
            }
        } catch (JsonSyntaxException ex) {
            t.a(activity,"加载评论数据失败！");
        } finally {
            // Runs after success, an empty page, a parse error or checkResponse returning true;
            // the loading dialog is dismissed only for the first load, when pageToken is null.
            activity.finished = false;
            activity.commentList.onRefreshComplete();
            if (pageToken == null) LoadingDialog.scheduleDismiss();
        }
    }
}
