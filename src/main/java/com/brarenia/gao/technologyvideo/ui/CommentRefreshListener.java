/*
 * The CommentActivity counterpart of ClassCommentRefreshListener, with the same behaviour: refresh
 * calls refreshComments.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.view.OnRefreshListener;

/**
 * Pull-to-refresh reloads the comments. onLoadMore has an empty body, so load-more does nothing.
 */
class CommentRefreshListener implements OnRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshComments();
    }

    @Override
    public void onLoadMore() {

    }
}
