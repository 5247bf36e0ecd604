/*
 * Creates the downloader's single SQLite table, one row per download, holding its URL, ETag,
 * target path and byte progress.
 */
package com.mk.game.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the downloader's database, holding the table mk_downloader that SqliteDownloadDao reads
 * and writes.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mk_downloader.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the one stored in the
     * database file.
     */
    private static final int DATABASE_VERSION = 1;

    public DownloadDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run again without error; an INTEGER PRIMARY KEY column
        // is SQLite's row id.
        db.execSQL("CREATE TABLE IF NOT EXISTS mk_downloader ("
                + "id INTEGER PRIMARY KEY, "
                + "url VARCHAR, "
                + "etag VARCHAR, "
                + "dir_path VARCHAR, "
                + "file_name VARCHAR, "
                + "total_bytes INTEGER, "
                + "downloaded_bytes INTEGER, "
                + "last_modified_at INTEGER)");
    }

    /**
     * No schema change is made on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
