/*
 * Stores download records in SQLite through QueueDatabaseHelper, with one "info" row per lesson
 * and one "item" row per segment of that lesson. Writes use replace, so saving a lesson or segment
 * again overwrites the row with the same unique key instead of adding one. Reads rebuild
 * DownloadInfo objects from info rows and attach their segments from matching item rows. Each
 * public call opens its own database handle and closes it in a finally block. Errors are logged or
 * printed rather than thrown, so queries then return whatever was collected before the failure.
 */
package com.brarenia.gao.technologyvideo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.downloader.DownloadInfo;
import com.brarenia.gao.technologyvideo.downloader.DownloadSegment;
import com.brarenia.gao.technologyvideo.database.QueueDatabaseHelper;
import com.brarenia.gao.technologyvideo.update.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Download data store. Every download queue is composed of {@link com.brarenia.gao.technologyvideo.downloader.DownloadInfo}, each
 * {@link DownloadInfo} is composed of {@link DownloadSegment}
 */
public class DownloadStore {
    /**
     * Log tag used by saveInfo, queryItems and deleteByLessonClsId when they report failures.
     */
    private final String tag = "download";

    /**
     * Created lazily by getInstance, so the cleanup in the constructor runs once per process.
     */
    private static DownloadStore instance;

    /**
     * The first getInstance call pays for a full queryAll plus one delete per stale record, each
     * opening and closing its own handle.
     */
    private DownloadStore() {
        // drop records whose downloaded file no longer exists
        List<DownloadInfo> infos = queryAll();
        if (infos != null) {
            for (int i = infos.size() - 1; i >= 0; i--) {
                DownloadInfo info = infos.get(i);
                // Records with an empty or null local path are left alone, so only a path that is
                // set but missing on disk removes that lesson's info row and all its segment rows.
                if (!StringUtils.isEmpty(info.getLocalPath())) {
                    if (!new File(info.getLocalPath()).exists()) {
                        deleteByLessonClsId(info.getLessonClsId());
                    }
                }
            }
        }
    }

    /**
     * Double-checked creation, so callers after the first one skip the lock once the instance
     * exists.
     */
    public static DownloadStore getInstance() {
        if (instance == null) {
            synchronized (DownloadStore.class) {
                if (instance == null) {
                    instance = new DownloadStore();
                }
            }
        }
        return instance;
    }

    /**
     * Column names must match the info table in QueueDatabaseHelper. Total count is stored as
     * file_size and downloaded count as complete_size.
     */
    private ContentValues infoValues(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("lessonClsId", info.getLessonClsId());
        values.put("state", info.getState());
        values.put("url", info.getUrl());
        values.put("file_path", info.getLocalPath());
        values.put("file_size", info.getTotalCount());
        values.put("complete_size", info.getDownloadedCount());
        return values;
    }

    /**
     * The segment index becomes thread_id, which with lessonClsId forms the unique key that
     * replace uses to overwrite one segment.
     */
    private ContentValues itemValues(DownloadSegment item) {
        ContentValues values = new ContentValues();
        values.put("lessonClsId", item.getLessonClsId());
        values.put("thread_id", item.getIndex());
        values.put("start_pos", item.getStart());
        values.put("end_pos", item.getEnd());
        values.put("complete_size", item.getDownloaded());
        return values;
    }

    /**
     * Segments are not filled here; queryAll and queryByState attach them afterwards with
     * queryItems.
     */
    private DownloadInfo cursorToInfo(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.setLessonClsId(getString(cursor, "lessonClsId"));
        info.setUrl(getString(cursor, "url"));
        info.setState(getInt(cursor, "state"));
        info.setLocalPath(getString(cursor, "file_path"));
        info.setTotalCount(getInt(cursor, "file_size"));
        info.setDownloadedCount(getInt(cursor, "complete_size"));
        return info;
    }

    private DownloadSegment cursorToItem(Cursor cursor) {
        DownloadSegment item = new DownloadSegment();
        item.setLessonClsId(getString(cursor, "lessonClsId"));
        item.setIndex(getInt(cursor, "thread_id"));
        item.setStart(getInt(cursor, "start_pos"));
        item.setEnd(getInt(cursor, "end_pos"));
        item.setDownloaded(getInt(cursor, "complete_size"));
        return item;
    }

    /**
     * getColumnIndex returns -1 for an absent column, which here yields null, while getInt below
     * yields 0.
     */
    private String getString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index == -1 ? null : cursor.getString(index);
    }

    private int getInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    /**
     * Builds a new helper on the application context for every call; the caller owns the handle
     * and must close it. Returns null if opening fails.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = new QueueDatabaseHelper(JcApplication.getInstance()).getReadableDatabase();
        } catch (Exception e) {
            // returns null when the database cannot be opened
        }
        return db;
    }


    public void saveInfo(DownloadInfo info) {
        SQLiteDatabase db = openDatabase();

        try {
            // Because lessonClsId has a unique index, saving the same lesson twice leaves a single
            // info row holding the latest values.
            db.replace("info", null, infoValues(info)); // 修改或插入

            // With no segments only the info row is written, and the finally block still closes
            // the handle.
            if (info.getSegments() == null || info.getSegments().size() <= 0) return;
            for (DownloadSegment item : info.getSegments()) {
                db.replace("item", null, itemValues(item));
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown, so callers cannot tell whether the save
            // succeeded.
            Log.e(tag, "保存下载信息失败", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Runs on the caller's open handle and does not close it. A null lessonClsId gives an empty
     * list without querying.
     */
    private List<DownloadSegment> queryItems(SQLiteDatabase db, DownloadInfo info) {
        List<DownloadSegment> downloadSegments = new ArrayList<>();
        if (info.getLessonClsId() == null) {
            return downloadSegments;
        }
        Cursor cursor = null;
        try {
            // get all segments that belong to this lesson
            cursor = db.query("item", null, "lessonClsId=?",
                    new String[]{info.getLessonClsId()}, null, null, null);
            while (cursor.moveToNext()) {
                downloadSegments.add(cursorToItem(cursor));
            }
        } catch (Exception e) {
            Log.e(tag, "查询item失败！", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadSegments;
    }

    /**
     * Two separate deletes, one for the info row and one for every segment row of the lesson.
     */
    public void deleteByLessonClsId(String lessonClsId) {
        SQLiteDatabase db = openDatabase();
        try {
            db.delete("info", "lessonClsId=?", new String[]{lessonClsId});
            db.delete("item", "lessonClsId=?", new String[]{lessonClsId});
        } catch (Exception e) {
            Log.e(tag, "删除失败！", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * queryItems runs for each row on the same handle while the cursor is still being read, before
     * the finally block closes the handle.
     */
    public List<DownloadInfo> queryAll() {
        List<DownloadInfo> result = new ArrayList<>();
        SQLiteDatabase db = openDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("info", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                DownloadInfo info = cursorToInfo(cursor);
                info.setSegments(queryItems(db, info));
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The state is bound as a string argument. Rows are rebuilt exactly as in queryAll, then
     * returned in a ConcurrentLinkedQueue.
     */
    public ConcurrentLinkedQueue<DownloadInfo> queryByState(int state) {
        ConcurrentLinkedQueue<DownloadInfo> result = new ConcurrentLinkedQueue<DownloadInfo>();
        SQLiteDatabase db = openDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("info", null, "state=?", new String[]{String.valueOf(state)}, null, null, null);

            while (cursor.moveToNext()) {
                DownloadInfo info = cursorToInfo(cursor);
                info.setSegments(queryItems(db, info));
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * This method and the two below only pick the state constant passed to queryByState.
     */
    public ConcurrentLinkedQueue<DownloadInfo> queryFinishedQueue() {
        return queryByState(DownloadInfo.STATE_FINISHED);
    }

    public ConcurrentLinkedQueue<DownloadInfo> queryDownloadingQueue() {
        return queryByState(DownloadInfo.STATE_DOWNLOADING);
    }

    public ConcurrentLinkedQueue<DownloadInfo> queryPausedQueue() {
        return queryByState(DownloadInfo.STATE_PAUSED);
    }

    /**
     * Same as saveInfo.
     */
    public void save(DownloadInfo info) {
        saveInfo(info);
    }
}
