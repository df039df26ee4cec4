/*
 * Splash result callback that ignores code: the Object overload continues with fetchData, while
 * the String overload closes the splash and opens the main activity.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class SplashCallback implements ResultCallback {
	final SplashActivity activity;
	
	SplashCallback(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, Object data) {
		this.activity.fetchData();
	}

	@Override
	public void onResult(int code, String msg) {
		this.activity.finish();
		AppUtils.startMainActivity(this.activity);
	}
}
