/*
 * Long-pressing a download row asks the activity to confirm deleting the DownloadItem at that
 * position.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.DownloadItem;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SubDownloadListActivity activity;

	DownloadItemLongClickListener(SubDownloadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		DownloadItem item = this.activity.downloadItems.get(position);
		this.activity.confirmDelete(item);
		// Returning true consumes the long press, so the same gesture does not also fire an item
		// click.
		return true;
	}

}
