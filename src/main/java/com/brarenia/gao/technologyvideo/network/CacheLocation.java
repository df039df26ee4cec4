/*
 * The two storage choices, which DownloadSettings saves by constant name.
 */
package com.brarenia.gao.technologyvideo.network;

/**
 * Where downloads are kept: primary external storage or a second storage card.
 */
public enum CacheLocation {
	SDCARD, EXT_SDCARD
}
