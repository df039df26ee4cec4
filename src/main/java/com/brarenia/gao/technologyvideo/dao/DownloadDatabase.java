/*
 * Reads and clears rows of the download_info table opened through DownloadDatabaseHelper, turning
 * each row into a LessonDownloadInfo segment. Every call opens the database and closes it, and its
 * cursor, in finally, so no handle outlives a call. Open and query failures are caught: queries
 * then return an empty list and clear only logs. The singleton holds no state beyond the log tag.
 */
package com.brarenia.gao.technologyvideo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.database.DownloadDatabaseHelper;
import com.brarenia.gao.technologyvideo.pay.LessonDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the segment rows of the old download table (jc_download.db) so they can be moved to the
 * download queue.
 */
public class DownloadDatabase {
    private final String tag = "download";

    private static DownloadDatabase instance;

    private DownloadDatabase() {
    }

    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception from the helper yields null. The caller's next database step then throws
     * inside its own try, which logs the error, and finally skips the close.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = new DownloadDatabaseHelper(JcApplication.getInstance()).getReadableDatabase();
        } catch (Exception e) {
            // returns null when the database cannot be opened
        }
        return db;
    }

    private String getString(Cursor cursor, String columnName) {
        // An unknown column name gives index -1, which reads as null instead of throwing.
        int index = cursor.getColumnIndex(columnName);
        return index == -1 ? null : cursor.getString(index);
    }

    private int getInt(Cursor cursor, String columnName) {
        // A missing column reads as 0, so a row without end_pos gives end 0.
        int index = cursor.getColumnIndex(columnName);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    private LessonDownloadInfo cursorToInfo(Cursor cursor) {
        LessonDownloadInfo info = new LessonDownloadInfo();
        info.setLessonClsId(getString(cursor, "lessonClsId"));
        // thread_id becomes the segment index and compelete_size the downloaded count; the column
        // names are used exactly as spelled in the table.
        info.setIndex(getInt(cursor, "thread_id"));
        info.setStart(getInt(cursor, "start_pos"));
        info.setEnd(getInt(cursor, "end_pos"));
        info.setDownloaded(getInt(cursor, "compelete_size"));
        info.setUrl(getString(cursor, "url"));
        return info;
    }

    private List<LessonDownloadInfo> query(String selection, String[] args) {
        List<LessonDownloadInfo> result = new ArrayList<LessonDownloadInfo>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            // All columns with no ordering, so segments come back in whatever order SQLite returns
            // them.
            cursor = db.query("download_info", null, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                result.add(cursorToInfo(cursor));
            }
        } catch (Exception e) {
            Log.e(tag, "查询下载信息失败！", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    public List<LessonDownloadInfo> queryAll() {
        return query(null, null);
    }

    /**
     * @param lessonClsId the lesson class id of the segments
     */
    public List<LessonDownloadInfo> queryByLessonClsId(String lessonClsId) {
        // The id is bound as a selection argument rather than written into the SQL text.
        return query("lessonClsId=?", new String[]{lessonClsId});
    }

    public void clear() {
        SQLiteDatabase db = openDatabase();
        try {
            // A null whereClause deletes every row of download_info.
            db.delete("download_info", null, null);
        } catch (Exception e) {
            Log.e(tag, "删除失败！", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
