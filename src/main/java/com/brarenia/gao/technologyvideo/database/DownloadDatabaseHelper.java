/*
 * Creates the SQLite database "jc_download.db" at version 1 with one table, download_info, that
 * holds a lessonClsId, thread_id, start and end positions, completed size and url per row.
 */
package com.brarenia.gao.technologyvideo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    public DownloadDatabaseHelper(Context context) {
        super(context, "jc_download.db", null, 1);
    }

    /**
     * No unique index is declared, so inserting the same lesson and thread again adds another row.
     */
    private void createTable(SQLiteDatabase database) {
        database
                .execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, lessonClsId char, thread_id integer,"
                        + "start_pos integer, end_pos integer, compelete_size integer,url char)");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTable(database);
    }

    /**
     * With the version fixed at 1, databases created by this helper never trigger this callback.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
