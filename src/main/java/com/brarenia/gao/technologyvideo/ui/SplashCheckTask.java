package com.brarenia.gao.technologyvideo.ui;

import android.os.AsyncTask;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.UpdateChecker;

import java.lang.ref.WeakReference;

/**
 * Runs UpdateChecker off the main thread. The activity is held weakly so the task does not keep
 * it alive.
 */
class SplashCheckTask extends AsyncTask<Void, Void, Boolean> {
	private WeakReference<SplashActivity> activityRef;
	private UpdateChecker checker;
	
	public SplashCheckTask(SplashActivity activity){
		this.activityRef = new WeakReference<SplashActivity>(activity);
		this.checker = new UpdateChecker(activity);
	}
	
	protected Boolean checkStartup(Void... params) {
		return this.checker.hasNewVersion();
	}
	
	protected void onCheckResult(Boolean result) {
		super.onPostExecute(result);
		
		// A newer version hands control to the checker's update dialog. Otherwise the splash ends
		// and the main activity opens.
		if (result) {
    		checker.showUpdateDialog();
    	} else {
    		SplashActivity activity = this.activityRef.get();
    		if (activity == null) {
    			return;
    		}
    		activity.finish();
    		AppUtils.startMainActivity(activity);
    	}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return checkStartup(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onCheckResult(result);
	}
}
