/*
 * Dialog listener for a delete confirmation: OK passes the held DownloadItem to the activity's
 * deleteLesson, while cancel does nothing and leaves the item in place.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.download.DownloadItem;

class DownloadDeleteConfirmListener implements DialogListener {
	final SubDownloadListActivity activity;
	private final DownloadItem entry;

	DownloadDeleteConfirmListener(SubDownloadListActivity activity,
			DownloadItem entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onOk() {
		this.activity.deleteLesson(this.entry);
	}
}
