/*
 * Copies a tapped history entry into the search box; the key is read from the row view's tag under
 * R.layout.search_item, so the adapter must set that tag.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	
	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isRapidRepeat()) {
			String key = (String)view.getTag(R.layout.search_item);
			this.activity.searchEdit.setText(key);
		}
	}
}
