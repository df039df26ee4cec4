/*
 * Completes a keyword search: when e.r.a is true for response.a() or the text starts with "[]",
 * search_no_result goes to e.t.a. Otherwise the keyword is saved to SearchKeyCache and
 * SubClassActivity starts with the keyword and raw response text as extras.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.content.Intent;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.cache.SearchKeyCache;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

class SearchResultCallback extends cn.trinea.android.common.e.f {
	final SearchActivity activity;
	private final String keyword;
	
	SearchResultCallback(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}
	
	@Override
    protected void onPreGet() {
    	super.onPreGet();
    }
	
	@Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
		try {
			super.onPostGet(response);
			if (AppUtils.checkResponse(response)) {
				return;
			}
			if (response == null) {
				return;
			}
			if (cn.trinea.android.common.e.r.a(response.a()) || response.a().startsWith("[]")) {
				cn.trinea.android.common.e.t.a(this.activity, R.string.search_no_result);
				return;
			}
			
			// Only keywords that returned lessons are added to the history.
			SearchKeyCache.getInstance().addKey(this.keyword);
			
			Intent intent = new Intent();
			intent.setClass(this.activity,	SubClassActivity.class);
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("lessons", response.a());
			this.activity.startActivity(intent);
		} finally {
			// In finally so the dialog is dismissed after each early return too.
			LoadingDialog.scheduleDismiss();
		}
    }
}
