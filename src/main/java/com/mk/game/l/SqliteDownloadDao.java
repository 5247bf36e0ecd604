/*
 * Keeps download tasks in the mk_downloader table of a SQLite database that is opened writable
 * once, in the constructor. Reads copy each row's columns into a DownloadTask, and writes build
 * ContentValues from one. Every method catches and prints exceptions, so a failure shows up as a
 * null task, an empty list or a write with no effect, never as a thrown error.
 */
package com.mk.game.l;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteDownloadDao implements DownloadDao {

    private final SQLiteDatabase database;

    public SqliteDownloadDao(Context context) {
        // getWritableDatabase may create or upgrade the database on this first call, on the
        // constructing thread. The handle is kept for the lifetime of this object and is never
        // closed here.
        database = new DownloadDatabaseHelper(context).getWritableDatabase();
    }

    @Override
    public DownloadTask getTask(int id) {
        Cursor cursor = null;
        DownloadTask downloadTask = null;

        try {
            // id is an int, so it is concatenated into the query as a plain number.
            cursor = database.rawQuery("SELECT * FROM mk_downloader WHERE id = " + id, null);
            // When no row matches, moveToFirst returns false and the method returns null. Only the
            // first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                downloadTask = new DownloadTask();
                // The id comes from the argument, not from the row's column.
                downloadTask.setId(id);
                downloadTask.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadTask.setEtag(cursor.getString(cursor.getColumnIndex("etag")));
                downloadTask.setDirPath(cursor.getString(cursor.getColumnIndex("dir_path")));
                downloadTask.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                downloadTask.setTotalBytes(cursor.getLong(cursor.getColumnIndex("total_bytes")));
                downloadTask.setDownloadedBytes(cursor.getLong(cursor.getColumnIndex("downloaded_bytes")));
                downloadTask.setLastModifiedAt(cursor.getLong(cursor.getColumnIndex("last_modified_at")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the cursor in finally releases it on the success, empty and exception paths
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadTask;
    }

    @Override
    public List<DownloadTask> findExpired(int expiredTimeInMills) {
        List<DownloadTask> list = new ArrayList<>();

        Cursor cursor = null;

        try {
            // The argument is multiplied by the number of milliseconds in a day, so it counts
            // days: 7 gives 7 * 86,400,000 = 604,800,000 ms before now. The first three
            // multiplications are done in int, so the argument must stay at or below 24855 to
            // avoid overflowing before the long factor is applied.
            long minLastModified = System.currentTimeMillis() - (expiredTimeInMills * 24 * 60 * 60 * 1000L);
            // Selects rows last modified at or before the cutoff. When none match, the list is
            // returned empty, not null.
            cursor = database.rawQuery("SELECT * FROM mk_downloader WHERE last_modified_at <= " + minLastModified, null);
            if (cursor != null && cursor.moveToFirst()) {

                // do-while, because moveToFirst has already positioned the cursor on the first
                // row. Each row becomes its own task, including its stored id.
                do {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    downloadTask.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    downloadTask.setEtag(cursor.getString(cursor.getColumnIndex("etag")));
                    downloadTask.setDirPath(cursor.getString(cursor.getColumnIndex("dir_path")));
                    downloadTask.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    downloadTask.setTotalBytes(cursor.getLong(cursor.getColumnIndex("total_bytes")));
                    downloadTask.setDownloadedBytes(cursor.getLong(cursor.getColumnIndex("downloaded_bytes")));
                    downloadTask.setLastModifiedAt(cursor.getLong(cursor.getColumnIndex("last_modified_at")));
                    list.add(downloadTask);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    @Override
    public void remove(int id) {
        try {
            // Deleting an id that has no row changes nothing.
            database.execSQL("DELETE FROM mk_downloader WHERE id = " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insert(DownloadTask downloadTask) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", downloadTask.getId());
            values.put("url", downloadTask.getUrl());
            values.put("etag", downloadTask.getEtag());
            values.put("dir_path", downloadTask.getDirPath());
            values.put("file_name", downloadTask.getFileName());
            values.put("total_bytes", downloadTask.getTotalBytes());
            values.put("downloaded_bytes", downloadTask.getDownloadedBytes());
            values.put("last_modified_at", downloadTask.getLastModifiedAt());
            // SQLiteDatabase.insert reports a failure such as a constraint violation by returning
            // -1 instead of throwing. That result is discarded here, so a rejected insert passes
            // silently.
            database.insert("mk_downloader", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateProgress(int id, long downloadedBytes, long lastModifiedAt) {
        try {
            ContentValues values = new ContentValues();
            values.put("downloaded_bytes", downloadedBytes);
            values.put("last_modified_at", lastModifiedAt);
            // Rewrites only the two progress columns of the row with this id, passed as a bound
            // argument. A missing row is not created.
            database.update("mk_downloader", values, "id = ? ", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
