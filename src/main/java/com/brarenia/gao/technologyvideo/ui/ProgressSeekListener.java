/*
 * Applies a seek only when the user releases the bar: the progress becomes the player position,
 * the state is marked playing, and the loading layout shows for 1200 ms until SeekHideRunnable
 * hides it.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final LoadDetailsActivity activity;
	
	ProgressSeekListener(LoadDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LoadDetailsActivity.setPlayerPosition(seekBar.getProgress());
		activity.isPlaying = true;
        activity.updatePlayIcon();
        activity.loadLayout.setVisibility(View.VISIBLE);
        new SeekHideHandler(this).postDelayed(new SeekHideRunnable(this), 1200);
	}
}
