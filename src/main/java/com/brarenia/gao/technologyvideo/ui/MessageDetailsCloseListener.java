/*
 * Closes the message details activity on every click, with no AppUtils.isRapidRepeat guard.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class MessageDetailsCloseListener implements View.OnClickListener {
	final MessageDetailsActivity activity;
	
	MessageDetailsCloseListener(MessageDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
