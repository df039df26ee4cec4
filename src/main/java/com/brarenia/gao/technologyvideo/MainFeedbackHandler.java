/*
 * Bridges feedback messages to MainActivity.refreshNewMsg, acting only on what 0 and ignoring
 * every other message.
 */
package com.brarenia.gao.technologyvideo;

import android.os.Handler;
import android.os.Message;

/**
 * A customer-service reply (what 0) shows the new-feedback dot of 设置.
 */
class MainFeedbackHandler extends Handler {
	final MainActivity activity;

	MainFeedbackHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.refreshNewMsg();
		}
	}
}
