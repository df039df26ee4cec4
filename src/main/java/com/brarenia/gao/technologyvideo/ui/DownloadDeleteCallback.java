/*
 * Finishes a download delete request: unless AppUtils.checkResponse returns true, the lesson's
 * downloads are removed through PurchaseManager and the activity refreshes its space figure and
 * list.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;

class DownloadDeleteCallback extends cn.trinea.android.common.e.f {

	final SubDownloadListActivity activity;
	private final DownloadItem entry;

	DownloadDeleteCallback(SubDownloadListActivity activity,
			DownloadItem entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		try {
			super.onPostGet(response);
			if (AppUtils.checkResponse(response)) {
				return;
			}
			PurchaseManager.getInstance().removeDownloads(entry.vo.get_id());
			this.activity.refreshSpaceAndList();

		} finally {
			// Kept in finally so the loading dialog is dismissed on every path, including the
			// early return and any exception.
			LoadingDialog.scheduleDismiss();
		}
	}
}
