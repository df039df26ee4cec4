/*
 * Completion handler for adding a favorite. It runs the base onPostGet first, then passes the
 * activity and a fixed message to t.a, without looking at the response.
 */
package com.brarenia.gao.technologyvideo.ui;

/**
 * Completion handler for the favorite request. The message is shown whatever the response holds.
 */
class FavoriteAddCallback extends cn.trinea.android.common.e.f {
	final LoadDetailsActivity activity;
	
	FavoriteAddCallback(LoadDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
		super.onPostGet(response);
    	cn.trinea.android.common.e.t.a(this.activity, "收藏成功");
    }
}
