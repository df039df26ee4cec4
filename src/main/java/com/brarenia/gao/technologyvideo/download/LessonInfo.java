/*
 * Extends ClassItem with purchase, expiry and pause flags, a bill id and the lesson's download
 * entry, all fields Gson can write and read back.
 */
package com.brarenia.gao.technologyvideo.download;

import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

/**
 * One lesson class of ClassActivity's list, and what purchases, favourites and comments are
 * given. Plain fields only: ClassActivity passes it to ClassCommentActivity as Gson JSON.
 */
public class LessonInfo extends ClassItem {
	public String lessonClsId;
	public String billId;
	public boolean purchased;
	public boolean expired;
	public boolean paused;
	public DownloadListVo downloadInfo;
}
