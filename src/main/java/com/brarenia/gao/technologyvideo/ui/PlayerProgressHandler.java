/*
 * Drives LoadDetailsActivity's player controls. Message 1 hides the title bar and video tools.
 * Message 2 sets the seek bar and time label from the player position, then reposts itself after
 * 1000 ms, so once started it keeps ticking. lastPosition holds the previous tick's position for
 * end detection.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerProgressHandler extends Handler {
    final LoadDetailsActivity activity;
    private int lastPosition;

    PlayerProgressHandler(LoadDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                activity.titleBar.setVisibility(View.GONE);
                activity.videoToolsLayout.setVisibility(View.GONE);
                break;
            case 2 :
                int curPlayPosition = LoadDetailsActivity.getPlayerPosition();
                activity.seekBar.setProgress(curPlayPosition);

                // position stopped moving close to the end: treat playback as finished
                if (activity.isPlaying && curPlayPosition == lastPosition && activity.seekBar.getMax() - curPlayPosition < 20) {
                    // Example: with a seek bar max of 6000 and the position reading 5990 on two
                    // ticks in a row, the gap of 10 is under 20, so isPlaying is cleared and the
                    // label shows the full length on both sides.
                    activity.isPlaying = false;
                    activity.updatePlayIcon();

                    String videoLength = activity.currentDownload.getVideoLength();
                    activity.timeText.setText(new StringBuilder(String.valueOf(videoLength)).append(" / ").append(videoLength).toString());
                } else {
                    activity.timeText.setText(activity.getProgressLabel(curPlayPosition));
                }

                lastPosition = curPlayPosition;
                sendEmptyMessageDelayed(2, 1000);
                break;
        }
    }
}
