/*
 * Carries one lesson's download record: its state, progress counts, source url, local path and the
 * segments it is split into.
 */
package com.brarenia.gao.technologyvideo.downloader;

import java.util.List;

/**
 * 视频下载详细信息
 */
public class DownloadInfo {

	private String lessonClsId;
	/**
	 * Takes values from the STATE_ constants declared below, but setState does not check the
	 * range.
	 */
	private int state;
	/**
	 * totalCount and downloadedCount are set independently, and nothing here keeps downloadedCount
	 * at or below totalCount.
	 */
	private int totalCount;
	private int downloadedCount;
	private String url;
	private String localPath;

	/**
	 * Per-segment ranges and progress, replaced as a whole through setSegments.
	 */
	private List<DownloadSegment> segments;

	/**
	 * The state also decides which queue DownloadTaskManager keeps the task in.
	 */
	public static int STATE_DOWNLOADING = 0;
	public static int STATE_PAUSED = 1;
	public static int STATE_FINISHED = 2;

	public String getLessonClsId() {
		return lessonClsId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setLessonClsId(String lessonClsId) {
		this.lessonClsId = lessonClsId;
	}

	public void setSegments(List<DownloadSegment> segments) {
		this.segments = segments;
	}

	public int getState() {
		return state;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setDownloadedCount(int downloadedCount) {
		this.downloadedCount = downloadedCount;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getDownloadedCount() {
		return downloadedCount;
	}

	public List<DownloadSegment> getSegments() {
		return segments;
	}
}
