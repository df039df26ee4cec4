/*
 * Lazily created singleton that turns a lesson class id into a Video. It uses the local path of
 * that class's DownloadTaskManager task, or the download path from SessionManager when there is no
 * task.
 */
package com.brarenia.gao.technologyvideo.video;

import com.brarenia.gao.technologyvideo.downloader.DownloadInfo;
import com.brarenia.gao.technologyvideo.downloader.DownloadTaskManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;

/**
 * Finds the local video file of a downloaded lesson class.
 */
public class VideoManager {
	private static VideoManager instance;

	public static VideoManager getInstance() {
		// Checked once without the lock for speed and again inside it, so two threads racing here
		// still create only one instance.
		if (instance == null) {
			synchronized (VideoManager.class) {
				if (instance == null) {
					instance = new VideoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The path of the class's download task; without a task, the path a download would use.
	 */
	public Video getVideo(String lessonClsId) {
		DownloadInfo task = DownloadTaskManager.getInstance().findTask(lessonClsId);
		// A task whose local path is still null is treated like no task. The returned path may
		// name a file that does not exist yet.
		if (task == null || task.getLocalPath() == null) {
			return new Video(SessionManager.getDownloadFilePath(lessonClsId));
		}
		return new Video(task.getLocalPath());
	}
}
