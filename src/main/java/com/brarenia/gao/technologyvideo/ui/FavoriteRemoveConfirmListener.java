/*
 * Runs after the user confirms removing a favorite. It sends the unfavorite request, and
 * RemoveFavoriteCallback receives this listener, which gives it the CollectActivity, and the
 * removed bean.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.service.FavoriteService;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

/**
 * 删除收藏。
 */
class FavoriteRemoveConfirmListener implements DialogListener {
	final CollectActivity activity;
	/**
	 * The favorite being removed. Its _id identifies the favorite record, not the lesson class.
	 */
	private final FavoriteBean bean;

	FavoriteRemoveConfirmListener(CollectActivity activity, FavoriteBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	/**
	 * Cancelling leaves the favorite in place.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onOk() {
		// The server removal uses the bean's _id, and the bean itself is handed to
		// RemoveFavoriteCallback.
		FavoriteService.unFavorite(bean.get_id(), new RemoveFavoriteCallback(this, bean));
	}
}
