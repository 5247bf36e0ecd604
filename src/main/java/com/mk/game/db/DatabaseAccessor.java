package com.mk.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库表操作
 * <p>
 * 数据库表操作类
 */
public abstract class DatabaseAccessor<T, H extends RefCountedDbHelper> {
    /**
     * Each accessor owns one helper; every getDatabase call adds a reference that closeDatabase
     * must release.
     */
    private H helper;

    public DatabaseAccessor(Context context) {
        // Calls an abstract method from the constructor, so subclass fields are not yet
        // initialised when createHelper runs.
        helper = createHelper(context);
    }

    protected abstract H createHelper(Context context);

    protected final void closeDatabase() {
        helper.close();
    }

    /**
     * 清除订单
     */
    public void clearOrders() {
        // Takes a reference and releases it, as every other use of getDatabase does.
        SQLiteDatabase db = this.getDatabase();
        String sql = "delete from " + "order_info";
        db.execSQL(sql);
        closeDatabase();
    }

    protected final SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

}
