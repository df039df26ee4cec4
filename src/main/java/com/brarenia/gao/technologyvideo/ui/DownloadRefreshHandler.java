/*
 * Any message sent to this handler, whatever its what or payload, makes the activity run
 * refreshItemStates.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;
import android.os.Message;

class DownloadRefreshHandler extends Handler {
	final SubDownloadListActivity activity;
	
	DownloadRefreshHandler(SubDownloadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		this.activity.refreshItemStates();
	}
}
