/*
 * Opens the SQLite file monkey_other.db at schema version 1 as one process-wide instance, holding
 * the order_info table that OrderDao uses. onCreate and onUpgrade run the same create-if-missing
 * statement, so an existing table is kept as it is.
 */
package com.mk.game.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mk.game.db.RefCountedDbHelper;

public class OtherDatabase extends RefCountedDbHelper {

    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed object.
     */
    private static volatile OtherDatabase instance;

    private OtherDatabase(Context context) {
        super(context, "monkey_other.db", null, 1);
    }


    /**
     * Double-checked locking: only the first caller's Context builds the instance, and Contexts
     * passed later are ignored.
     */
    public static OtherDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (OtherDatabase.class) {
                if (instance == null) {
                    instance = new OtherDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table if not exists order_info(id INTEGER PRIMARY KEY AUTOINCREMENT,orderId text not null , amount long not null, reportMoney long not null, productId text default 0, productName text, roleId text,roleName text,serverId text,payChannel text,ctime long not null);";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sql = "create table if not exists order_info(id INTEGER PRIMARY KEY AUTOINCREMENT,orderId text not null , amount long not null, reportMoney long not null, productId text default 0, productName text, roleId text,roleName text,serverId text,payChannel text,ctime long not null);";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Left empty, so opening a file whose stored version is above 1 changes nothing in the schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
