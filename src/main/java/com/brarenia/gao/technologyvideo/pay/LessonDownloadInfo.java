/*
 * Adds a URL, kept as a plain property, to the inherited segment fields.
 */
package com.brarenia.gao.technologyvideo.pay;

import com.brarenia.gao.technologyvideo.downloader.DownloadSegment;

/**
 * A segment row of the old download table, which also keeps the file URL.
 */
public class LessonDownloadInfo extends DownloadSegment {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
