/*
 * Wraps the local file path of one lesson class's video; VideoManager creates it.
 */
package com.brarenia.gao.technologyvideo.video;

/**
 * The local file of one lesson class.
 */
public class Video {
	private final String filePath;

	/**
	 * Package-private, so only code in this package, such as VideoManager, can create one.
	 */
	Video(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
