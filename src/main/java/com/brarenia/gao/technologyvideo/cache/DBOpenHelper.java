/*
 * Backs the key/value cache with a single SQLite table of name and value text columns, with a
 * unique index on name. The writable database is opened once when the helper is built, which
 * creates the table on first run. After that, get and put read and overwrite rows by name.
 */
package com.brarenia.gao.technologyvideo.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jicheng.db";
    private static final int DB_VERSION = 1;
    private static final String TB_CACHE = "cache";
    /**
     * Opened in the field initializer, which runs after the superclass constructor, so the first
     * construction triggers onCreate.
     */
    private final SQLiteDatabase db = getWritableDatabase();

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private String getCreateIndexScript() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE UNIQUE INDEX ").append(TB_CACHE)
                .append("_unique_index_name ON ").append(TB_CACHE).append("(");
        builder.append("name").append(");");
        return builder.toString();
    }

    private String getCreateTableScript() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(TB_CACHE).append("(");
        builder.append("_id integer primary key autoincrement,");
        builder.append("name text,");
        builder.append("value text");
        builder.append(");");
        return builder.toString();
    }

    public synchronized String get(String key) {
        String value;
        synchronized (DBOpenHelper.class) {
            String[] args = { key };
            Cursor cursor = db.query(TB_CACHE, null, "name=?", args, null,
                    null, null);
            if (cursor == null) {
                value = null;
            } else {

                if (cursor.moveToFirst()) {
                    // With a null projection the columns are _id, name and value, so index 2 is
                    // the value.
                    value = cursor.getString(2);
                } else {
                    value = null;
                }
                cursor.close();
            }
        }
        return value;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table and index are created in one transaction, so a failure leaves neither behind.
        db.beginTransaction();
        try {
            db.execSQL(getCreateTableScript());
            db.execSQL(getCreateIndexScript());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) {

    }

    public synchronized void put(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // replace relies on the unique index on name. Writing an existing name deletes the old row
        // and inserts a new one, so each name keeps at most one value.
        db.replace(TB_CACHE, null, values);
    }
}
