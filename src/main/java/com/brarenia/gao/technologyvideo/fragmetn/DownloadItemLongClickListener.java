/*
 * A long press on a download row asks, through DownloadFragment.confirmDelete, for confirmation
 * before deleting that item.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.DownloadItem;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadFragment fragment;

	DownloadItemLongClickListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadItem item = fragment.items.get(position);
		fragment.confirmDelete(item);
		// Returning true consumes the long press, so no regular item click follows it.
		return true;
	}
}
