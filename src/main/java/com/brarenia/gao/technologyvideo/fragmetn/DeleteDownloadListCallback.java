/*
 * Handles the server reply to a delete request for one download list entry. After the base
 * onPostGet runs, a reply that AppUtils.checkResponse flags ends the handling. Otherwise the entry
 * leaves PurchaseManager and the fragment's space display is refreshed. The dismissal in finally
 * also runs when one of these steps throws.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

/**
 * Server answer to deleting a download list entry: on success the entry leaves the session and
 * the list is reloaded. The progress dialog opened by deleteItem is closed on every path.
 */
class DeleteDownloadListCallback extends cn.trinea.android.common.e.f {
	final DownloadFragment fragment;
	private final DownloadItem item;

	DeleteDownloadListCallback(DownloadFragment fragment, DownloadItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		try {
			super.onPostGet(response);
			if (AppUtils.checkResponse(response)) {
				return;
			}
			// Removes by the entry's _id, not by its lesson class id.
			PurchaseManager.getInstance().removeDownloads(item.vo.get_id());
			fragment.updateSpace();
		} finally {
			LoadingDialog.scheduleDismiss();
		}
	}
}
