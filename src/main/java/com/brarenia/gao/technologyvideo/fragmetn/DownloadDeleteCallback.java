/*
 * Listener for the delete confirmation dialog. OK hands the stored item to
 * DownloadFragment.deleteItem; cancel does nothing.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.download.DownloadItem;

class DownloadDeleteCallback implements DialogListener {
	private final DownloadItem item;
	final DownloadFragment fragment;

	DownloadDeleteCallback(DownloadFragment fragment, DownloadItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onOk() {
		fragment.deleteItem(item);
	}
}
