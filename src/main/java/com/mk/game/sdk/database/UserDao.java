/*
 * Reads and writes login accounts in the user table of the UserDatabase file, mapping rows to and
 * from UserAccount. Each public method gets the database with getDatabase(), runs one statement
 * and then calls closeDatabase(); the read and update paths close in a finally block, so the close
 * happens even when an exception is thrown. Rows are found by userId, and cursorToUser turns each
 * row into a new UserAccount by column name.
 */
package com.mk.game.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.mk.game.account.UserAccount;
import com.mk.game.db.DatabaseAccessor;
import com.mk.game.db.RefCountedDbHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends DatabaseAccessor {

    public UserDao(Context context) {
        super(context);
    }

    /**
     * Inserts a fresh row on every call without checking for an existing userId; updateUser is the
     * path that changes a stored account.
     */
    public void addUser(UserAccount userAccount) {
        Log.d("MKGameSDK", "add:" + userAccount.getUserId());
        ContentValues values = new ContentValues();
        values.put(DBColumn.User.COLUMN_NAME_USER_NAME, userAccount.getUsername());
        values.put(DBColumn.User.COLUMN_NAME_USER_ID, userAccount.getUserId());
        values.put(DBColumn.User.COLUMN_NAME_TOKEN, userAccount.getToken());
        values.put(DBColumn.User.COLUMN_NAME_PHONE, userAccount.getPhone());
        values.put(DBColumn.User.COLUMN_NAME_TIME, userAccount.getTime());
        values.put(DBColumn.User.COLUMN_NAME_LOGIN_TYPE, userAccount.getLoginType());
        values.put(DBColumn.User.COLUMN_NAME_SOURCE_ID, userAccount.getSourceId());
        values.put(DBColumn.User.COLUMN_NAME_GAME_ID, userAccount.getGameId());
        values.put(DBColumn.User.COLUMN_NAME_PASSWORD, userAccount.getPassword());
        getDatabase().insert(UserDatabase.tableName, null, values);
        closeDatabase();
    }

    public void updateUser(UserAccount userAccount) {
        Log.d("MKGameSDK", "updateUser:" + userAccount.getUserId());
        try {
            ContentValues values = new ContentValues();
            // An empty or null username keeps the stored one, while every other field below is
            // written as given, null included, so callers must pass the full account.
            if (!TextUtils.isEmpty(userAccount.getUsername())) {
                values.put(DBColumn.User.COLUMN_NAME_USER_NAME, userAccount.getUsername());
            }
            values.put(DBColumn.User.COLUMN_NAME_TOKEN, userAccount.getToken());
            values.put(DBColumn.User.COLUMN_NAME_PHONE, userAccount.getPhone());
            values.put(DBColumn.User.COLUMN_NAME_GAME_ID, userAccount.getGameId());
            values.put(DBColumn.User.COLUMN_NAME_TIME, userAccount.getTime());
            values.put(DBColumn.User.COLUMN_NAME_LOGIN_TYPE, userAccount.getLoginType());
            values.put(DBColumn.User.COLUMN_NAME_SOURCE_ID, userAccount.getSourceId());
            values.put(DBColumn.User.COLUMN_NAME_PASSWORD, userAccount.getPassword());
            // Matches every row with this userId; userId itself is never changed, and if no row
            // matches, nothing is written.
            String where = DBColumn.User.COLUMN_NAME_USER_ID + "=?";
            String[] whereArgs = new String[]{userAccount.getUserId()};
            getDatabase().update(UserDatabase.tableName, values, where, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Lists saved accounts newest first by time and skips rows whose username is the empty string;
     * with no rows it returns an empty list.
     */
    public List<UserAccount> getAllUsers() {
        List<UserAccount> userAccountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns all columns, which cursorToUser needs because it looks up
            // each column by name.
            cursor = getDatabase().query(UserDatabase.tableName, null, "username !=''", null, null, null, "time DESC");
            while (cursor.moveToNext()) {
                userAccountList.add(cursorToUser(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return userAccountList;
    }

    /**
     * Maps the row the cursor is on, so the cursor must already be positioned; getColumnIndex
     * gives -1 for any column missing from the query.
     */
    protected UserAccount cursorToUser(Cursor cursor) {
        UserAccount userAccount = new UserAccount();
        userAccount.setUsername(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_USER_NAME)));
        userAccount.setUserId(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_USER_ID)));
        userAccount.setToken(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_TOKEN)));
        userAccount.setPhone(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_PHONE)));
        userAccount.setTime(cursor.getLong(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_TIME)));
        userAccount.setLoginType(cursor.getInt(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_LOGIN_TYPE)));
        userAccount.setSourceId(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_SOURCE_ID)));
        userAccount.setGameId(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_GAME_ID)));
        userAccount.setPassword(cursor.getString(cursor.getColumnIndex(DBColumn.User.COLUMN_NAME_PASSWORD)));
        return userAccount;
    }

    /**
     * Every UserDao shares the single UserDatabase instance, so all of them read and write the
     * same file.
     */
    @Override
    protected RefCountedDbHelper createHelper(Context context) {
        return UserDatabase.getInstance(context);
    }

    /**
     * Returns the first account with this userId, or null when no row matches; a null or empty id
     * returns null without opening the database.
     */
    public UserAccount getUserById(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(UserDatabase.tableName, null, DBColumn.User.COLUMN_NAME_USER_ID + "=?", new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {
                return cursorToUser(cursor);
            } else {
                return null;
            }
        } finally {
            // The finally block still runs after the return inside the try, so the cursor and the
            // database are closed before the caller gets the account.
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }
}
