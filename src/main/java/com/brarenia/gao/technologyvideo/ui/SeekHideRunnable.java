/*
 * Hides the loading layout that ProgressSeekListener showed, reaching the activity through its
 * owner.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class SeekHideRunnable implements Runnable {
	final ProgressSeekListener owner;
	
	SeekHideRunnable(ProgressSeekListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.loadLayout.setVisibility(View.GONE);
	}
}
