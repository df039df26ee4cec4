/*
 * Receives the result of a purchase started from the favorites list. The object-result variant
 * reloads the favorites; the message-result variant does nothing.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;

class CollectPurchaseCallback implements ResultCallback {
	final CollectItemClickListener clickListener;

	CollectPurchaseCallback(CollectItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResult(int resultCode, Object returnObject) {
		clickListener.activity.loadFavorites();
	}

	@Override
	public void onResult(int resultCode, String resultMessage) {

	}
}
