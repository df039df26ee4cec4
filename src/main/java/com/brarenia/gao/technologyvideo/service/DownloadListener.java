/*
 * One-method callback that is handed a DownloadMessage.
 */
package com.brarenia.gao.technologyvideo.service;

public interface DownloadListener {
    void onDownload(DownloadMessage msg);
}
