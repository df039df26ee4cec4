/*
 * The four states a row can show; initItem assigns exactly one of them to each row.
 */
package com.brarenia.gao.technologyvideo.download;

/**
 * Display state of one download row. WAIT is a queued task that is not the current one.
 */
public enum DownloadState {
	DOWNLOADING, PAUSE, WAIT, FINISH
}
