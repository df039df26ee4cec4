/*
 * Clears search history in two places, the activity's historyKeys list, which is re-set on the
 * adapter and redrawn, and SearchKeyCache, unless the tap is a rapid repeat.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.cache.SearchKeyCache;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class SearchClearClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppUtils.isRapidRepeat()) {
			this.activity.historyKeys.clear();
			this.activity.historyAdapter.setItems(this.activity.historyKeys);
			this.activity.historyAdapter.notifyDataSetChanged();
			
			SearchKeyCache.getInstance().clear();
		}
	}

}
