package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

/**
* Listener that finishes the activity when clicked.
*/
class AgreeActivityFinishListener implements View.OnClickListener {
	final AgreeActivity activity;

	AgreeActivityFinishListener(AgreeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click on the bound view closes AgreeActivity without confirmation.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
