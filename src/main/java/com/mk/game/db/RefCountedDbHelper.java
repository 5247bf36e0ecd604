/*
 * Shares one writable SQLite connection among callers by counting opens. Each getWritableDatabase
 * adds one and each close removes one, and only the first open and the last close reach the real
 * helper. Callers must pair every get with exactly one close.
 */
package com.mk.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持引用计数的SQLiteOpenHelper
 */
public abstract class RefCountedDbHelper extends SQLiteOpenHelper {
    private final AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    public RefCountedDbHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * 引用计数减少，减为0后close database
     */
    @Override
    public synchronized void close() {
        // With two holders, the first close drops the count to 1 and returns; the second reaches 0
        // and really closes.
        if (openCount.decrementAndGet() != 0) return;

        database = null;
        super.close();
    }

    /**
     * 请改用getWritableDatabase
     */
    @Deprecated
    @Override
    public SQLiteDatabase getReadableDatabase() {
        throw new NullPointerException("请调用getWritableDatabase");
    }

    /**
     * 引用计数增加，为1时open database
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openCount.getAndIncrement() != 0) return database;
        database = super.getWritableDatabase();
        return database;
    }

}
