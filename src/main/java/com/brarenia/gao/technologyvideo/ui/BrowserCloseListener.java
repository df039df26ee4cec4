/*
 * Closes the browser activity on a click, unless AppUtils.isRapidRepeat reports a rapid repeated
 * tap, which is then ignored.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class BrowserCloseListener implements View.OnClickListener {
	final BrowserActivity activity;
	
	BrowserCloseListener(BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppUtils.isRapidRepeat()) {
			this.activity.finish();
		}
	}

}
