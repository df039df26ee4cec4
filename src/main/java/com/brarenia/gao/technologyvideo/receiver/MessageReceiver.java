/*
 * Turns each received broadcast into a FeedbackVo of message type 1 that holds the content extra.
 * It flags new feedback through FeedbackService and sends the NEW_FEEDBACK broadcast before
 * posting the object to the handler.
 */
package com.brarenia.gao.technologyvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brarenia.gao.technologyvideo.service.FeedbackService;
import com.brarenia.gao.technologyvideo.vo.FeedbackVo;

/**
 * Turns a pushed message (extra "content") into a customer-service reply: marks a new feedback,
 * tells the settings screen, and hands the reply to the handler as what 0.
 */
public class MessageReceiver extends BroadcastReceiver {
	private final Handler handler;

	public MessageReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FeedbackVo feedback = new FeedbackVo();
		feedback.setMsgType(1);
		feedback.setContent(intent.getStringExtra("content"));
		FeedbackService.receiveNewFeedBack();
		context.sendBroadcast(new Intent("com.brarenia.gao.technologyvideo.NEW_FEEDBACK"));
		// obtainMessage makes the handler the target, so the FeedbackVo in obj is handled on the
		// handler's thread.
		handler.obtainMessage(0, feedback).sendToTarget();
	}
}
