/*
 * Connects ClassCommentActivity's pull-to-refresh to its refreshComments method; the other
 * callback is left empty.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.view.OnRefreshListener;

class ClassCommentRefreshListener implements OnRefreshListener {
    final ClassCommentActivity activity;

    ClassCommentRefreshListener(ClassCommentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshComments();
    }

    /**
     * Load-more does nothing here. Only pull-to-refresh fetches comments, through refreshComments.
     */
    @Override
    public void onLoadMore() {
    }
}
