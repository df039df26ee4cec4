/*
 * Connects the list's pull-to-refresh gesture to loading the next page of older comments;
 * onLoadMore does nothing.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.view.OnRefreshListener;

class CommentRefreshListener implements OnRefreshListener {
	final CommentFragment fragment;

	CommentRefreshListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadMoreComments();
	}

	@Override
	public void onLoadMore() {
	}
}
