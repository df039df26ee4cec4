/*
 * Describes one part of a download: its position in the list, a start and end value, and how much
 * of it has been fetched.
 */
package com.brarenia.gao.technologyvideo.downloader;

/**
 * 视频下载分段信息
 */
public class DownloadSegment {
	private String lessonClsId;
	private int index;
	private int start;
	private int end;
	private int downloaded;

	public String getLessonClsId() {
		return lessonClsId;
	}

	public void setLessonClsId(String lessonClsId) {
		this.lessonClsId = lessonClsId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getEnd() {
		return end;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public int getDownloaded() {
		return downloaded;
	}

	/**
	 * Synchronized on the segment, so concurrent adds to the same segment are not lost.
	 */
	public synchronized void addDownloaded(int downloaded) {
		this.downloaded += downloaded;
	}
}
