/*
 * Defines the "jc_downloadqueue" database that DownloadStore reads and writes. It has an info
 * table with one row per lesson and an item table with one row per download segment.
 */
package com.brarenia.gao.technologyvideo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QueueDatabaseHelper extends SQLiteOpenHelper {

    public QueueDatabaseHelper(Context context) {
        super(context, "jc_downloadqueue", null, 1);
    }

    private void createInfoTable(SQLiteDatabase database) {
        database.execSQL("create table info(_id integer PRIMARY KEY AUTOINCREMENT, lessonClsId char, state integer,url char, " +
                "file_path char, file_size integer,complete_size integer)");
        // The unique index on lessonClsId is what lets DownloadStore's replace overwrite a
        // lesson's row instead of duplicating it.
        database.execSQL("CREATE UNIQUE INDEX unique_index_info ON info (lessonClsId)");
    }

    private void createItemTable(SQLiteDatabase database) {
        database.execSQL("create table item(_id integer PRIMARY KEY AUTOINCREMENT, lessonClsId char, thread_id integer," +
                "start_pos integer, end_pos integer,complete_size integer)");
        // The composite key keeps one row per segment index within a lesson, so segment 0 of
        // lesson A and segment 0 of lesson B can coexist.
        database.execSQL("CREATE UNIQUE INDEX unique_index_item ON item (lessonClsId, thread_id)");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet. The two tables are independent, so
        // their creation order does not matter.
        createItemTable(database);
        createInfoTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
