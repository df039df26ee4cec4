/*
 * Handles a tap on a download row by checking DownloadManager's state for the row's lessonClsId: a
 * finished download opens the lesson, a running one is paused, and any other is started.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final SubDownloadListActivity activity;
	
	DownloadItemClickListener(SubDownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isRapidRepeat()) {
			// position indexes activity.downloadItems directly, so that list must keep the same
			// order as the adapter's rows.
			DownloadItem item = this.activity.downloadItems.get(position);
			String lessonClsId = item.vo.getLessonClsId();
			String lessonId = item.vo.get_id();
			DownloadManager manager = DownloadManager.getInstance();
			if (manager.isFinishDownload(lessonClsId)) {
				// Opening uses the lesson's _id, while every download-control call uses the class
				// id.
				SessionManager.startLoadDetails(activity, lessonId);
			} else if (manager.isDownloading(lessonClsId)) {
				manager.pause(lessonClsId);
				// The list is refreshed after a pause or a start so the row shows the new download
				// state.
				activity.refreshSpaceAndList();
			} else {
				manager.startDownload(lessonClsId);
				activity.refreshSpaceAndList();
			}
		}
	}

}
