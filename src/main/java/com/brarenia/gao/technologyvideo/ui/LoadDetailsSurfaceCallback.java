/*
 * Ties playback to the surface's lifetime: surfaceDestroyed saves the player position in
 * activity.lastPosition, and the next surfaceCreated uses a positive value to rebuild the engine
 * and resume.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Hands the surface to the native player and restores or starts playback
 * whenever the surface is created.
 */
class LoadDetailsSurfaceCallback implements SurfaceHolder.Callback {
	final LoadDetailsActivity activity;
	
	LoadDetailsSurfaceCallback(LoadDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("NativeMedia", "surfaceChanged format=" + format + ",width="
                + width + ",height=" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("NativeMedia", "surfaceCreated");
        LoadDetailsActivity.setSurface(holder.getSurface());
        
        // Example: a surface destroyed at position 45000 stores 45000; on recreation the engine is
        // rebuilt, currentLesson plays, then setPlayerPosition(45000) restores the place.
        if (activity.lastPosition > 0) {
        	LoadDetailsActivity.shutdown();
        	LoadDetailsActivity.createEngine();
        	// The surface is set again because the first setSurface call went to the engine that
        	// shutdown and createEngine replaced.
        	LoadDetailsActivity.setSurface(holder.getSurface());
        	activity.play(activity.currentLesson);
        	LoadDetailsActivity.setPlayerPosition(activity.lastPosition);
        } else {
	        // First creation: the lesson comes from the dlId intent extra.
	        String dlIdString = activity.getIntent().getStringExtra("dlId");
	        // Without a dlId extra, nothing is loaded or played.
	        if (dlIdString != null) {
	        	activity.loadDownload(dlIdString);
	        	activity.play(activity.currentLesson);
	        }
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("NativeMedia", "surfaceDestroyed");
		activity.lastPosition = LoadDetailsActivity.getPlayerPosition();
	}
}
