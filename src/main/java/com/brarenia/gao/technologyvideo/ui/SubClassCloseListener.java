/*
 * Closes the lesson list activity on every click, with no rapid-repeat guard.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class SubClassCloseListener implements View.OnClickListener {
	final SubClassActivity activity;
	
	SubClassCloseListener(SubClassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
