/*
 * When run, ends the splash and starts the main activity, the same steps SplashCallback takes for
 * its String result.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;

class SplashFinishRunnable implements Runnable {
	final SplashActivity activity;
	
	SplashFinishRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.finish();
		AppUtils.startMainActivity(this.activity);
	}
}
