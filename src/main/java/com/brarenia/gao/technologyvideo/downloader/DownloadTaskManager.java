/*
 * Keeps every lesson download task in one of three in-memory queues (downloading, paused,
 * finished), which are loaded from DownloadStore when the singleton is built, and names one
 * downloading task as current. Building the singleton first migrates segment rows from the old
 * table into stored tasks, then fills the queues. Public calls move tasks between queues and
 * persist their state through DownloadStore. PurchaseManager decides which lesson ids still have a
 * list item and may therefore become current. Lookups go by lesson id through findInQueue, while
 * moves between queues go by object identity.
 */
package com.brarenia.gao.technologyvideo.downloader;

import android.os.Environment;

import com.brarenia.gao.technologyvideo.dao.DownloadDatabase;
import com.brarenia.gao.technologyvideo.dao.DownloadStore;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.pay.LessonDownloadInfo;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tracks download tasks in three queues by state, plus the current task. Queue membership is
 * compared by identity.
 */
public class DownloadTaskManager {

	private static DownloadTaskManager instance;

	/**
	 * Set by refreshCurrentTask to the first downloading task that has a list item, or null;
	 * startTask and getOrCreateTask may also set it directly.
	 */
	private DownloadInfo currentTask;
	/**
	 * Each move removes a task from one queue and adds it to another, so a task normally sits in
	 * one queue.
	 */
	private ConcurrentLinkedQueue<DownloadInfo> downloadingQueue;
	private ConcurrentLinkedQueue<DownloadInfo> pausedQueue;
	private ConcurrentLinkedQueue<DownloadInfo> finishedQueue;

	/**
	 * Queues are loaded once, when the singleton is built.
	 */
	private DownloadTaskManager() {
		loadQueues();
	}

	/**
	 * 根据课程ID查找任务
	 */
	private DownloadInfo findInQueue(
			ConcurrentLinkedQueue<DownloadInfo> queue, String id) {
		// A linear scan that returns the first task whose id matches, compared with
		// StringUtils.equals.
		for (DownloadInfo info : queue) {
			if (StringUtils.equals(info.getLessonClsId(), id)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Double-checked creation, so the constructor, and with it the migration and queue loading,
	 * runs once per process.
	 */
	public static DownloadTaskManager getInstance() {
		if (instance == null) {
			synchronized (DownloadTaskManager.class) {
				if (instance == null) {
					instance = new DownloadTaskManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 将原先保存在数据库中的下载片段数据转换为下载任务并保存
	 * 
	 * @param segments
	 */
	private void createTask(List<LessonDownloadInfo> segments) {
		DownloadInfo info = new DownloadInfo();
		// Needs a non-empty list. The lesson id and URL come from the first segment.
		LessonDownloadInfo first = segments.get(0);
		// Every copied segment is stored under this first id; loadFromDatabase passes only the
		// segments of one id.
		String clsId = first.getLessonClsId();
		// The file path lies under external storage and ends with the lesson id.
		File file = new File(Environment.getExternalStorageDirectory(),
				"data/com.brarenia.jicheng/video/f" + clsId);
		info.setLessonClsId(clsId);
		info.setLocalPath(file.getAbsolutePath());
		info.setUrl(first.getUrl());

		int totalCount = 0;
		int downloadedCount = 0;
		List<DownloadSegment> downloadSegments = new ArrayList<DownloadSegment>();
		for (LessonDownloadInfo segment : segments) {
			// Inclusive ranges: segments 0-99 and 100-149 give totalCount 150.
			totalCount += segment.getEnd() - segment.getStart() + 1;
			// Downloaded counts are summed as stored, without limiting each one to its segment's
			// range.
			downloadedCount += segment.getDownloaded();
			// Each row is copied into a DownloadSegment that takes the task's id rather than the
			// row's.
			DownloadSegment copy = new DownloadSegment();
			copy.setLessonClsId(clsId);
			copy.setIndex(segment.getIndex());
			copy.setStart(segment.getStart());
			copy.setEnd(segment.getEnd());
			copy.setDownloaded(segment.getDownloaded());
			downloadSegments.add(copy);
		}
		info.setTotalCount(totalCount);
		info.setDownloadedCount(downloadedCount);
		// A zero total stays downloading rather than being marked finished.
		if (totalCount > 0 && totalCount == downloadedCount) {
			info.setState(DownloadInfo.STATE_FINISHED);
		} else {
			info.setState(DownloadInfo.STATE_DOWNLOADING);
		}
		info.setSegments(downloadSegments);
		// Written straight to the store; loadQueues reads it back into a queue afterwards.
		DownloadStore.getInstance().save(info);
	}

	/**
	 * 初始化任务队列
	 */
	private void loadQueues() {
		// Old rows are migrated before the store is queried, so the migrated tasks appear in the
		// queues on this launch.
		loadFromDatabase();
		DownloadStore store = DownloadStore.getInstance();
		// Each queue is replaced wholesale by what the store returns for that state.
		finishedQueue = store.queryFinishedQueue();
		downloadingQueue = store.queryDownloadingQueue();
		pausedQueue = store.queryPausedQueue();
		// Picks a current task right away; when not logged in, currentTask stays null until a
		// later refresh.
		refreshCurrentTask();
	}

	/**
	 * 将数据库中原有的下载片段数据转换为下载任务，并删除原有的数据
	 */
	private void loadFromDatabase() {
		DownloadDatabase db = DownloadDatabase.getInstance();
		// queryAll returns an empty list on any read failure, so a table that cannot be read ends
		// the migration here and is not cleared.
		List<LessonDownloadInfo> oldInfos = db.queryAll();
		if (oldInfos == null || oldInfos.size() == 0) {
			return;
		}
		// The map is used only as a set of distinct lesson ids, so each task is created once.
		Map<String, String> clsIds = new HashMap<String, String>();
		for (LessonDownloadInfo info : oldInfos) {
			clsIds.put(info.getLessonClsId(), null);
		}
		for (String clsId : clsIds.keySet()) {
			// Segments are queried again for each id, so each task is built from all of that
			// lesson's rows.
			List<LessonDownloadInfo> segments = db.queryByLessonClsId(clsId);
			createTask(segments);
		}
		// Old rows are cleared only after every task is saved. If createTask throws, they remain
		// for the next launch.
		db.clear();
	}

	private void checkCurrentTask() {
		// Acts only once the current task has left every queue.
		if (currentTask != null && findTask(currentTask.getLessonClsId())==null) {
			refreshCurrentTask();
		}
	}

	/**
	 * 根据课程集ID查找DownloadListVo，并获取或创建对应的下载任务
	 * 
	 * @param lessonClsId
	 */
	private DownloadInfo fetchTask(String lessonClsId) {
		// Null when PurchaseManager has no list item for the id, in which case no task is created.
		DownloadListVo vo = PurchaseManager.getInstance()
				.findDownloadByClsId(lessonClsId);
		DownloadInfo info = null;
		if (vo != null) {
			info = getOrCreateTask(vo);
		}
		return info;
	}

	/**
	 * 根据DownloadListVo获取或创建下载任务，已下载完成时返回null
	 */
	public synchronized DownloadInfo getOrCreateTask(DownloadListVo vo) {
		String lessonClsId = vo.getLessonClsId();
		DownloadInfo info = null;
		// A finished lesson returns null; a finished entry whose file is missing is not treated as
		// downloaded, so the lookups below go on.
		if (!isDownloaded(lessonClsId)) {
			info = findInQueue(downloadingQueue, lessonClsId);
			if (info == null) {
				info = findInQueue(pausedQueue, lessonClsId);
				if (info != null) {
					// A paused task resumes by moving to the downloading queue; the store is
					// written only if its state actually changes.
					pausedQueue.remove(info);
					downloadingQueue.add(info);
					if (info.getState() != DownloadInfo.STATE_DOWNLOADING) {
						info.setState(DownloadInfo.STATE_DOWNLOADING);
						saveTask(info);
					}
				} else {
					// A new task carries only its id and URL. It becomes current only when no task
					// is current.
					info = new DownloadInfo();
					info.setLessonClsId(lessonClsId);
					info.setUrl(vo.getUrl());
					DownloadStore.getInstance().save(info);
					downloadingQueue.add(info);
					if (currentTask == null) {
						currentTask = info;
					}
				}
			}
		}
		return info;
	}

	/**
	 * 在队列中根据课程ID查找任务
	 * 
	 * @param id
	 */
	public synchronized DownloadInfo findTask(String id) {
		// The finished queue is searched first, so a match there wins.
		DownloadInfo info = findInQueue(finishedQueue, id);
		if (info == null) {
			info = findInQueue(downloadingQueue, id);
		}
		if (info == null) {
			info = findInQueue(pausedQueue, id);
		}
		return info;
	}

	/**
	 * 移除队列中的任务
	 * 
	 * @param item
	 */
	public void removeForEvent(DownloadItem item) {
		DownloadStore.getInstance();
		DownloadListVo vo = item.vo;
		// Items with billType 1 and listType 1 remove every list item of the same lesson. Other
		// items remove only themselves.
		if (vo.getBillType() == 1 && vo.getListType() == 1) {
			List<DownloadListVo> lessonItems = PurchaseManager.getInstance()
					.getLessonDownloadItems(vo.getLessonId());
			for (DownloadListVo lessonItem : lessonItems) {
				// removeTask never picks a new current task; checkCurrentTask below does that
				// once, after all removals.
				removeTask(lessonItem.getLessonClsId());
			}
		} else {
			removeTask(vo.getLessonClsId());
		}
		checkCurrentTask();
	}

	public DownloadInfo getCurrentTask() {
		return currentTask;
	}

	/**
	 * 判断指定课程是否已下载
	 * 
	 * @param id
	 */
	public boolean isDownloaded(String id) {
		DownloadInfo info = findInQueue(finishedQueue, id);
		if (info != null) {
			// A finished entry whose file is gone counts as not downloaded.
			return new File(info.getLocalPath()).exists();
		}
		return false;
	}

	/**
	 * 判断指定任务是否在任一队列中
	 * 
	 * @param info
	 */
	public boolean isTracked(DownloadInfo info) {
		// DownloadInfo does not override equals, so contains matches the same object only.
		if (downloadingQueue.contains(info)) {
			return true;
		}
		if (pausedQueue.contains(info)) {
			return true;
		}
		if (finishedQueue.contains(info)) {
			return true;
		}

		return false;
	}

	public void refreshCurrentTask() {
		// When not logged in, the current task and the queues are left as they are.
		if (!SessionManager.isLoggedIn()) {
			return;
		}
		synchronized (this) {
			if (currentTask != null && isTracked(currentTask)) {
				// Promoted to finished only when the counts match and the total is positive. It is
				// saved either way to keep its progress; a task already removed is neither.
				if (currentTask.getState() != DownloadInfo.STATE_FINISHED
						&& currentTask.getTotalCount() > 0
						&& currentTask.getTotalCount() == currentTask
								.getDownloadedCount()) {
					// Example: a total of 500 with 500 downloaded moves the task to the finished
					// queue; a total of 0 with 0 downloaded leaves it downloading.
					currentTask.setState(DownloadInfo.STATE_FINISHED);
					downloadingQueue.remove(currentTask);
					finishedQueue.add(currentTask);
				}
				DownloadStore.getInstance().saveInfo(currentTask);
			}
			// The first downloading task that still has a list item becomes current, or none does.
			currentTask = null;
			// The queue is concurrent, so tasks added from another thread during this loop do not
			// make the iteration throw.
			for (DownloadInfo task : downloadingQueue) {
				// A downloading task whose list item is gone is skipped but stays in the queue.
				DownloadListVo vo = PurchaseManager.getInstance()
						.findDownloadByClsId(task.getLessonClsId());
				if (vo != null) {
					currentTask = task;
					break;
				}
			}
		}
	}

	/**
	 * 开始指定ID的下载任务
	 * 
	 * @param id
	 *            ：课程ID
	 */
	public void startTask(String id) {
		DownloadInfo info = findTask(id);
		// Unknown id: build the task from its list item. Without a list item nothing happens.
		if (info == null) {
			info = fetchTask(id);
			if (info == null)
				return;
		}
		// The state is set and saved first; below, only a task taken from the paused queue changes
		// queue.
		info.setState(DownloadInfo.STATE_DOWNLOADING);
		saveTask(info);

		synchronized (this) {
			if (pausedQueue.remove(info)) {
				downloadingQueue.add(info);
			}
		}
		// The started task becomes current at once, replacing any other, and the previous current
		// task is not saved here.
		currentTask = info;
	}

	public void saveTask(DownloadInfo info) {
		DownloadStore.getInstance().saveInfo(info);
	}

	/**
	 * Does nothing when no task is current.
	 */
	public void saveCurrentTask() {
		if (currentTask != null) {
			saveTask(currentTask);
		}
	}

	/**
	 * 删除指定课程ID的下载视频
	 * 
	 * @param id
	 */
	public void deleteTask(String id) {
		DownloadInfo info = findTask(id);
		if (info == null) {
			return;
		}
		// The local file is deleted before the task leaves the queues and the store.
		if (!StringUtils.isEmpty(info.getLocalPath())) {
			File path = new File(info.getLocalPath());
			if (path.exists()) {
				// The result of delete is ignored, and the task leaves the queues either way.
				path.delete();
			}
		}
		synchronized (this) {
			downloadingQueue.remove(info);
			pausedQueue.remove(info);
			finishedQueue.remove(info);
		}
		// deleteTask picks a new current task itself. removeTask leaves that to the caller, as
		// removeForEvent does through checkCurrentTask.
		refreshCurrentTask();
		// The stored row is removed last, after the new current task has been chosen.
		DownloadStore.getInstance().deleteByLessonClsId(id);
	}

	public void removeTask(String id) {
		// Same steps as deleteTask, except that the current task is left as it is, so a removed
		// current task stays current until checkCurrentTask or another refresh runs.
		DownloadInfo info = findTask(id);
		if (info == null) {
			return;
		}
		if (!StringUtils.isEmpty(info.getLocalPath())) {
			File path = new File(info.getLocalPath());
			if (path.exists()) {
				path.delete();
			}
		}
		synchronized (this) {
			downloadingQueue.remove(info);
			pausedQueue.remove(info);
			finishedQueue.remove(info);
		}
		DownloadStore.getInstance().deleteByLessonClsId(id);
	}

	/**
	 * 暂停指定ID的下载任务
	 * 
	 * @param id
	 */
	public void pauseTask(String id) {
		synchronized (this) {
			// findTask locks this same instance again, which re-entrancy allows.
			DownloadInfo info = findTask(id);
			if (info == null) {
				return;
			}

			// Java monitors are re-entrant, so this inner lock on the same object does not block.
			synchronized (this) {
				// Only a task found in the downloading queue moves to the paused queue.
				if (downloadingQueue.remove(info)) {
					pausedQueue.add(info);
				}
			}
			// A paused task cannot remain the current one.
			if (currentTask == info) {
				refreshCurrentTask();
			}
			// Saved only when the state changes, so pausing twice writes once.
			if (info.getState() != DownloadInfo.STATE_PAUSED) {
				info.setState(DownloadInfo.STATE_PAUSED);
				saveTask(info);
			}
		}
	}

	/**
	 * 判断指定ID的下载任务是否暂停状态
	 * 
	 * @param id
	 */
	public boolean isPaused(String id) {
		// Ids found in no queue also count as paused.
		return findInQueue(pausedQueue, id) != null || findTask(id) == null;
	}
}
