/*
 * Refresh listener for FeedbackActivity's list: a refresh calls loadMoreFeedbacks, while
 * onLoadMore does nothing.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.view.OnRefreshListener;

class FeedbackViewListener implements OnRefreshListener {
    final FeedbackActivity activity;

    FeedbackViewListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreFeedbacks();
    }

    @Override
    public void onLoadMore() {

    }
}
