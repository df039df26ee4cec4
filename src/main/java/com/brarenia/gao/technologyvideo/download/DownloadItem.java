/*
 * Pairs a DownloadListVo with its display state and byte counts for the download lists. The state
 * comes from DownloadManager checks made in a fixed order, and the counts come from
 * DownloadTaskManager's task for the same lesson class id, or 0 when no task exists.
 */
package com.brarenia.gao.technologyvideo.download;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.downloader.DownloadInfo;
import com.brarenia.gao.technologyvideo.downloader.DownloadTaskManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.List;
import java.util.Locale;

/**
 * One row of the download lists: the list entry, its state and its byte counts.
 */
public class DownloadItem {
	public DownloadListVo vo;
	public DownloadState state;
	// bytes written so far
	public int downloaded;
	// file size
	public int total;

	public String getPriceText() {
		double price = vo.getPrice();
		// Prices below 1e-6 count as free, so 0.0 and tiny rounding residues show the free label,
		// while 12.5 shows ¥12.50.
		if (price < 1e-6) {
			return JcApplication.getInstance().getString(R.string.price_free);
		}
		return String.format(Locale.US, "¥%.2f", price);
	}

	/**
	 * Refills the given list in place, since the adapters hold that same list.
	 */
	public static void buildItems(List<DownloadItem> items, List<DownloadListVo> vos) {
		items.clear();
		for (DownloadListVo vo : vos) {
			DownloadItem item = new DownloadItem();
			initItem(item, vo);
			items.add(item);
		}
	}

	public static void initItem(DownloadItem item, DownloadListVo vo) {
		item.vo = vo;
		String clsId = vo.getLessonClsId();
		DownloadManager manager = DownloadManager.getInstance();
		// The order settles overlaps: a lesson reported both finished and downloading shows
		// FINISH, and one that passes none of the checks shows WAIT.
		if (manager.isFinishDownload(clsId)) {
			item.state = DownloadState.FINISH;
		} else if (manager.isDownloading(clsId)) {
			item.state = DownloadState.DOWNLOADING;
		} else if (manager.isPause(clsId)) {
			item.state = DownloadState.PAUSE;
		} else {
			item.state = DownloadState.WAIT;
		}
		DownloadInfo task = DownloadTaskManager.getInstance().findTask(clsId);
		// No task means 0 of 0 bytes.
		item.downloaded = task == null ? 0 : task.getDownloadedCount();
		item.total = task == null ? 0 : task.getTotalCount();
	}
}
