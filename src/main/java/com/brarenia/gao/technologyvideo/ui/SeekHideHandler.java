/*
 * Plain Handler that only holds its owner and is used to post SeekHideRunnable after a delay.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;

class SeekHideHandler extends Handler {
	final ProgressSeekListener owner;
	
	SeekHideHandler(ProgressSeekListener owner) {
		this.owner = owner;
	}
}
