package com.brarenia.gao.technologyvideo.fragmetn;

import android.os.Handler;
import android.os.Message;

/**
 * Made on the main thread in onCreateView, so refreshItems runs on that thread. Every message
 * triggers a refresh. The fragment only sends what 0.
 */
class DownloadRefreshHandler extends Handler {
	final DownloadFragment fragment;

	DownloadRefreshHandler(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.refreshItems();
	};
}
