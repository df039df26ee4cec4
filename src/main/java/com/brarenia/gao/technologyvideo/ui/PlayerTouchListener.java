/*
 * Touch handler for the player view. Each ACTION_UP toggles the title bar and video tools between
 * visible and gone and flips controlsVisible to match. Returning true for every event, including
 * ACTION_DOWN, is what lets the view receive the later ACTION_UP.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final LoadDetailsActivity activity;

    PlayerTouchListener(LoadDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.controlsVisible) {
                activity.titleBar.setVisibility(View.GONE);
                activity.videoToolsLayout.setVisibility(View.GONE);
            } else {
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.videoToolsLayout.setVisibility(View.VISIBLE);
            }

            activity.controlsVisible = !activity.controlsVisible;
        }

        return true;
    }
}
