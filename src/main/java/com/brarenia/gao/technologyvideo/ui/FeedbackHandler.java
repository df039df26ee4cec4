/*
 * Handler for FeedbackActivity: a message whose what is 0 carries a FeedbackVo in obj, which is
 * passed to addFeedback; messages with any other what are ignored.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;
import android.os.Message;

import com.brarenia.gao.technologyvideo.vo.FeedbackVo;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 :
                FeedbackVo feedback = (FeedbackVo)msg.obj;
                activity.addFeedback(feedback);
                break;
        }
    }
}
