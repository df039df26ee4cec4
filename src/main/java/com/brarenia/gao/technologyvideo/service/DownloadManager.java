/*
 * Queues lesson-class downloads and works through them one after another on a background thread,
 * with task state kept in DownloadTaskManager. add and startDownload register or resume a task
 * there and then call start. The thread takes the current task, opens an HTTP GET for it and reads
 * one chunk per pass into a RandomAccessFile, updating the task's downloaded count and its single
 * segment. When a task finishes or fails it asks DownloadTaskManager for the next one. It stops
 * when no task is left, when the session is no longer logged in or when storage is low, then
 * releases the connection and file and clears the flag.
 */
package com.brarenia.gao.technologyvideo.service;

import android.util.Log;

import cn.trinea.android.common.e.t;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.downloader.DownloadInfo;
import com.brarenia.gao.technologyvideo.downloader.DownloadTaskManager;
import com.brarenia.gao.technologyvideo.downloader.DownloadSegment;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.StorageMessages;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps DownloadTaskManager and runs at most one DownloadThread at a time, guarded by the static
 * isDownloading flag.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private static final String TAG = "download";
    private static final int DOWNLOAD_THREAD_COUNT = 1;

    /**
     * The lock is taken only while instance is still null, and the inner check stops two threads
     * from both creating one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public DownloadInfo add(DownloadListVo item) {
        DownloadInfo task = null;
        // Only LIST_TYPE_CLASS becomes a task. Other types return null and do not start the thread.
        if (item.getListType() == DownloadListVo.LIST_TYPE_CLASS) {
            // start returns at once when a thread is already running, so adding many items
            // launches at most one thread.
            task = DownloadTaskManager.getInstance().getOrCreateTask(item);
            start();
        }
        return task;
    }

    /**
     * A null list is ignored, and the tasks from each add are dropped, so callers get nothing
     * back.
     */
    public void add(List<DownloadListVo> listVos) {
        if (listVos != null) {
            for (DownloadListVo item : listVos) {
                add(item);
            }
        }
    }

    public void delete(DownloadItem item) {
        DownloadTaskManager.getInstance().removeForEvent(item);
    }

    public void delete(String lessonClsId) {
        DownloadTaskManager.getInstance().deleteTask(lessonClsId);
    }

    public boolean isDownloading(String lessonClsId) {
        DownloadInfo task = DownloadTaskManager.getInstance().getCurrentTask();
        // True only for the task DownloadTaskManager reports as current; every other id returns
        // false, and so does every id when there is no current task.
        return task == null ? false : StringUtils.equals(lessonClsId,
                task.getLessonClsId());
    }

    public boolean isFinishDownload(String lessonClsId) {
        return DownloadTaskManager.getInstance().isDownloaded(lessonClsId);
    }

    public boolean isPause(String lessonClsId) {
        return DownloadTaskManager.getInstance().isPaused(lessonClsId);
    }

    public void pause(String lessonClsId) {
        DownloadTaskManager.getInstance().pauseTask(lessonClsId);
    }

    public void start() {
        // The unlocked check lets the common already-running case skip the lock; the second check
        // under the class lock stops two callers from each starting a thread.
        if (!isDownloading) {
            synchronized (DownloadManager.class) {
                if (isDownloading) {
                    return;
                } else {
                    isDownloading = true;
                }
            }

            // Picks a current task before the thread begins so that its first getCurrentTask call
            // has one to find.
            if (DownloadTaskManager.getInstance().getCurrentTask() == null) {
                DownloadTaskManager.getInstance().refreshCurrentTask();
            }

            new DownloadThread().start();
        }
    }

    /**
     * Set by start under the class lock and cleared by DownloadThread in its finally block; true
     * means a thread is running or about to start.
     */
    static boolean isDownloading = false;

    /**
     * A task that is already current is left alone. Any other task is started in DownloadTaskManager,
     * and the thread is started if it is idle.
     */
    public synchronized void startDownload(String lessonClsId) {
        // Synchronized on this instance, so overlapping startDownload calls run one at a time; the
        // flag itself is still guarded by the class lock inside start.
        if (!isDownloading(lessonClsId)) {
            DownloadTaskManager.getInstance().startTask(lessonClsId);
            start();
        }
    }

    static class DownloadThread extends Thread {

        /**
         * Rebuilds the URL through URI so non-ASCII characters, and spaces in an address that is
         * no valid URI, become percent-escapes; existing escapes and the port are kept. Returns
         * null for a malformed URL.
         */
        private URL getUrl(String downloadUrl) {
            URL dlurl;
            try {
                dlurl = new URL(downloadUrl.trim());
                URI uri;
                try {
                    uri = dlurl.toURI();
                } catch (URISyntaxException e) {
                    // This fallback passes null user info and fragment, so those parts of the
                    // address are dropped.
                    uri = new URI(dlurl.getProtocol(), null, dlurl.getHost(), dlurl.getPort(),
                            dlurl.getPath(), dlurl.getQuery(), null);
                }

                dlurl = new URL(uri.toASCIIString());
                return dlurl;
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void run() {

            HttpURLConnection http = null;
            InputStream input = null;
            DownloadInfo task = null;
            // 2 MiB buffer: each pass writes at most this much before login, network and task
            // state are checked again.
            byte[] buffer = new byte[1024 * 1024 * 2];
            RandomAccessFile out = null;
            // Set only when the loop ends because no task is left; the finally block uses it to
            // decide whether to restart.
            boolean idle = false;

            try {
                DownloadTaskManager manager = DownloadTaskManager.getInstance();

                JcApplication app = JcApplication.getInstance();

                // task that the open connection belongs to
                DownloadInfo lastTask = null;

                // each pass reads one chunk, so login, network and task state are checked between chunks
                while (SessionManager.isLoggedIn()) {
                    try {
                        task = manager.getCurrentTask();
                        if (task == null) {
                            idle = true;
                            break;
                        }

                        if (!app.isOnline()) {
                            Log.v(TAG, "网络条件不符合要求，暂停下载");
                            // Offline, the thread sleeps 5 seconds and checks again, keeping the
                            // open connection and file as they are.
                            Thread.sleep(5000);
                            continue;
                        }

                        if (finished(task)) {
                            Log.v(TAG, String.format("下载完成：%s", task.getUrl()));
                            manager.refreshCurrentTask();
                            continue;
                        }

                        // A connection is opened when the task changed or after the catch block
                        // cleared http. lastTask is updated only at the end of a pass that did not
                        // continue, so a pass that continues leaves the next one to compare
                        // against the older task.
                        if (task != lastTask || http == null) {
                            Log.v(TAG, String.format("切换下载任务，URL:%s", task.getUrl()));

                            // Low storage stops the thread outright: the loop breaks with idle
                            // still false, so the finally block does not restart it.
                            if (AppUtils.isStorageLow(task.getLocalPath())) {
                                t.a(JcApplication.getInstance(), StorageMessages.storageInsufficientMessage);
                                break;
                            }

                            if (out != null) {
                                out.close();
                            }
                            URL url = getUrl(task.getUrl());
                            if (url == null) {
                                error(String.format("URL[%s]不正确", task.getUrl()));
                                manager.refreshCurrentTask();
                                continue;
                            }
                            if (http != null) {
                                http.disconnect();
                            }
                            http = (HttpURLConnection) url.openConnection();

                            http.setConnectTimeout(30 * 1000);
                            http.setRequestMethod("GET");

                            // A total of 0 marks a task that was never started. Its size comes
                            // from Content-Length, which is -1 when the server sends none, hence
                            // fileSize > 0. For example, 1000 bytes gives one segment covering
                            // 0..999 and a 1000-byte local file.
                            if (task.getTotalCount() == 0) {
                                int fileSize = http.getContentLength();
                                if (http.getResponseCode() == HttpURLConnection.HTTP_OK && fileSize > 0) {
                                    input = http.getInputStream();
                                    String downloadFilePath = SessionManager
                                            .getDownloadFilePath(task.getLessonClsId());
                                    task.setLocalPath(downloadFilePath);
                                    task.setTotalCount(fileSize);

                                    List<DownloadSegment> listSegment = new ArrayList<DownloadSegment>();
                                    DownloadSegment segment = new DownloadSegment();
                                    segment.setLessonClsId(task.getLessonClsId());
                                    segment.setIndex(0);
                                    segment.setStart(0);
                                    segment.setEnd(fileSize - 1);
                                    segment.setDownloaded(0);
                                    listSegment.add(segment);
                                    task.setSegments(listSegment);

                                    // The path, size and segment are saved before any bytes are
                                    // written, so a later pass with a total above 0 takes the
                                    // resume branch.
                                    manager.saveTask(task);
                                    File file = new File(downloadFilePath);
                                    if (!file.exists()) {
                                        File parent = file.getParentFile();
                                        if (!parent.exists()) {
                                            parent.mkdirs();
                                        }
                                        file.createNewFile();
                                    }
                                    // "rwd" writes file content to storage synchronously, and
                                    // setLength makes the file the full download size before the
                                    // first chunk.
                                    out = new RandomAccessFile(file, "rwd");
                                    out.setLength(fileSize);
                                } else {
                                    error(String.format("下载初始化失败,URL:%s 错误号：%d", task.getUrl(),
                                            http.getResponseCode()));
                                    // A non-200 reply or an unknown length moves on to whatever
                                    // task DownloadTaskManager makes current next.
                                    manager.refreshCurrentTask();
                                    continue;
                                }
                            } else {
                                // resume from the already downloaded size
                                File file = new File(task.getLocalPath());
                                if (!file.exists()) {
                                    File parent = file.getParentFile();
                                    if (!parent.exists()) {
                                        parent.mkdirs();
                                    }
                                    file.createNewFile();
                                    // A missing file means the earlier bytes are gone, so the
                                    // count restarts from 0 and the Range below starts at byte 0.
                                    task.setDownloadedCount(0);
                                }
                                // For example, with 400 of 1000 bytes done the header is
                                // bytes=400-999, and a 206 reply is written from offset 400.
                                http.setRequestProperty("Range", "bytes=" + task.getDownloadedCount() + "-" + (task.getTotalCount() - 1));
                                input = http.getInputStream();
                                // A server that ignores the Range answers 200 with the whole file,
                                // which is then written from the start.
                                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    task.setDownloadedCount(0);
                                }

                                out = new RandomAccessFile(task.getLocalPath(), "rwd");

                                out.seek(task.getDownloadedCount());
                            }
                        }

                        // Checked on every pass, after any reconnect: a task that
                        // DownloadTaskManager no longer tracks has its partial file deleted, and
                        // no read happens.
                        if (!manager.isTracked(task)) {
                            File file = new File(task.getLocalPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            continue;
                        }

                        int len = input.read(buffer);
                        if (len > 0) {
                            out.write(buffer, 0, len);
                            task.setDownloadedCount(task.getDownloadedCount() + len);
                            // Only the first segment is advanced, matching the single segment
                            // created for a new task.
                            if (task.getSegments().size() > 0) {
                                DownloadSegment segment = task.getSegments().get(0);
                                segment.addDownloaded(len);
                            }

                            Log.v(TAG, String.format("[%s]completeSize: %d, len: %d",
                                    task.getLessonClsId(),
                                    task.getDownloadedCount(), len));

                        }

                        // End of stream moves on to the next task even if fewer than totalCount
                        // bytes arrived, since finished needs an exact match.
                        if (len == -1) {
                            manager.refreshCurrentTask();
                        }
                    } catch (Exception e) {
                        // Any failure in a pass is logged, the connection is dropped so the next
                        // pass reconnects, and the current task is moved on.
                        error("", e);
                        if (http != null) {
                            try {
                                http.disconnect();
                            } catch (Exception e1) {

                            }
                        }
                        http = null;

                        DownloadTaskManager.getInstance().refreshCurrentTask();
                    }
                    lastTask = task;
                }

            } finally {
                // Runs on every exit, whether no task is left, the session is logged out, storage
                // is low or an error escaped the inner try.
                if (http != null) {
                    http.disconnect();
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (DownloadManager.class) {
                    DownloadManager.isDownloading = false;
                }
                // a task added after the last look found none saw the flag still set
                if (idle && DownloadTaskManager.getInstance().getCurrentTask() != null) {
                    DownloadManager.getInstance().start();
                }
            }

        }

        private boolean finished(DownloadInfo task) {
            // totalCount > 0 keeps a never-started task, at 0 of 0, from counting as finished.
            return task.getTotalCount() > 0
                    && task.getTotalCount() == task.getDownloadedCount();
        }

        private void error(String message, Exception e) {
            // Each error is written to the local log and also reported to the server through
            // AppLogService.
            Log.e(TAG, message, e);
            AppLogService.e(message, e);
        }

        private void error(String message) {
            Log.e(TAG, message);
            AppLogService.e(message, null);
        }

    }

}
