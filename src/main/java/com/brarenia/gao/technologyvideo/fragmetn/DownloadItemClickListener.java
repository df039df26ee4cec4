/*
 * Acts on a tapped download row. Lesson bills open the lesson. Other rows switch on the download
 * state of their lesson class: a finished download opens its details by download id, a running one
 * is paused, and anything else is started. After a pause or a start, updateSpace redraws the rows
 * and restarts the two-second polling.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.navigation.LessonNavigator;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadFragment fragment;

	DownloadItemClickListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that AppUtils.isRapidRepeat flags are ignored.
		if (!AppUtils.isRapidRepeat()) {
			DownloadItem item = fragment.items.get(position);
			if (item.vo.getBillType() == BillVo.BILL_TYPE_LESSON) {
				String lessonId = item.vo.getLessonId();
				String lessonName = item.vo.getLessonName();
				LessonNavigator.getInstance().openLesson(fragment.getActivity(), lessonId, lessonName);
			} else {
				// The class id drives the manager calls; the row's own id is used only to open the
				// finished download's details.
				String lessonClsId = item.vo.getLessonClsId();
				String downloadId = item.vo.get_id();
				DownloadManager manager = DownloadManager.getInstance();
				if (manager.isFinishDownload(lessonClsId)) {
					SessionManager.startLoadDetails(fragment.getActivity(), downloadId);
				} else if (manager.isDownloading(lessonClsId)) {
					manager.pause(lessonClsId);
					fragment.updateSpace();
				} else {
					manager.startDownload(lessonClsId);
					fragment.updateSpace();
				}
			}
		}
	}
}
