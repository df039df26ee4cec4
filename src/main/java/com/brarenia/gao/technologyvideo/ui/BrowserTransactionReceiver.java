/*
 * Forwards each received broadcast's "transaction" string extra to
 * BrowserActivity.handleTransaction unchanged, so a broadcast without that extra passes null.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BrowserTransactionReceiver extends BroadcastReceiver {
	final BrowserActivity activity;
	
	BrowserTransactionReceiver(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String transaction = intent.getStringExtra("transaction");
		this.activity.handleTransaction(transaction);
	}

}
