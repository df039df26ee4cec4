/*
 * Handler subclass that only stores the splash activity and adds no message handling.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;

class SplashHandler extends Handler {
	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	
}
