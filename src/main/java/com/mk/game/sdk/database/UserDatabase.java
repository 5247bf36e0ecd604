/*
 * Provides the account database monkey_user.db at schema version 2 as one process-wide instance,
 * whose file location is chosen once when it is built. resolveDbPath picks either a
 * cache-directory file or a file under the app's files directory, depending on storage permission,
 * and copies the cache file across when that files folder is first created. getWritableDatabase
 * resets the folder's permissions before each writable open, and onUpgrade adds the password
 * column to a version 1 table.
 */
package com.mk.game.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mk.game.db.RefCountedDbHelper;
import com.mk.game.lib.core.base.constant.Constants;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.permission.PermissionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class UserDatabase extends RefCountedDbHelper {

    private static volatile UserDatabase instance;

    private static final String dirName = Constants.ROOT_DIR;

    /**
     * UserDao uses this name for every query, so changing it moves all reads and writes to another
     * table.
     */
    public static String tableName = "user";

    private UserDatabase(Context context) {
        super(context, resolveDbPath(context), null, 2);
    }

    /**
     * Fallback location in the internal cache directory, under ROOT_DIR and the package name; it
     * creates the folder if needed and returns the file path whether or not the file exists yet.
     */
    private static File getCacheDbFile(Context context) {
        File dbDir = new File(context.getCacheDir(), dirName + File.separator + context.getPackageName());
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        return new File(dbDir, "monkey_user.db");
    }

    private static String resolveDbPath(Context context) {
        final File dbFile;
        // Prefers the external cache; when that is unavailable or its folder cannot be made, it
        // falls back to the internal cache.
        if (context.getExternalCacheDir() != null) {
            File dbDir = new File(context.getExternalCacheDir(), dirName + File.separator + context.getPackageName());
            if (dbDir.exists()) {
                dbFile = new File(dbDir, "monkey_user.db");
            } else if (dbDir.mkdirs()) {
                dbFile = new File(dbDir, "monkey_user.db");
            } else {
                dbFile = getCacheDbFile(context);
            }
        } else {
            dbFile = getCacheDbFile(context);
        }
        // Without storage permission the cache file is used directly and nothing is copied.
        if (!PermissionHelper.hasStoragePermissions(context)) {
            String dataBasePath = dbFile.getAbsolutePath();
            Log.d("MKGameSDK", "数据库路径：" + dataBasePath);
            return dataBasePath;
        }
        final File storeDir = new File(context.getFilesDir(), dirName);
        File storeFile = new File(storeDir, "monkey_user.db");
        // The copy happens only when this folder is newly created; after that the cache file is
        // never copied again.
        if (!storeDir.exists()) {
            storeDir.mkdirs();
            // Copy the existing cache database to private storage
            if (dbFile.exists()) {
                try {
                    InputStream inputStream = new FileInputStream(dbFile);
                    CommonUtil.writeStream(inputStream, storeFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The folder exists and holds no database, but the cache copy does, so the cache path
            // is returned instead of a new empty file.
            if (dbFile.exists() && !storeFile.exists()) {
                return dbFile.getAbsolutePath();
            }
        }
        String dataBasePath = storeFile.getAbsolutePath();
        Log.d("MKGameSDK", "数据库路径：" + dataBasePath);
        final File file = new File(dataBasePath);
        // A store file that exists but cannot be read has its parent folder passed to
        // CommonUtil.deleteRecursively, and the same path is still returned.
        if (file.exists()) {
            boolean isReadable = false;
            if (file.exists() && file.canRead()) {
                isReadable = true;
            }
            if (!isReadable) {
                Log.e("MKGameSDK", "删除无权限数据库");
                CommonUtil.deleteRecursively(file.getParentFile());
            }
        }
        return dataBasePath;
    }

    /**
     * Double-checked locking on the volatile field; the first caller's Context fixes the database
     * path for the life of the process.
     */
    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    instance = new UserDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets permissions on the database folder and on everything inside it before every writable
     * open.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        File file = new File(getDatabaseName());
        File rootDir = file.getParentFile();
        setPermissionsRecursive(rootDir);

        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS " +
                tableName +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "username VARCHAR(32) NOT NULL, " +
                "userId VARCHAR(32)," +
                "token TEXT NOT NULL," +
                "phone VARCHAR(32)," +
                "time LONG NOT NULL," +
                "loginType INT NOT NULL," +
                "sourceId VARCHAR(32) NOT NULL," +
                "gameId VARCHAR(32) NOT NULL," +
                "password VARCHAR(32)" +
                ")";
        sqLiteDatabase.execSQL(sql);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handles only the step from version 1 to 2; any other pair returns with the schema
        // unchanged.
        if (oldVersion != 1 || newVersion != 2) {
            return;
        }
        String sql = "ALTER TABLE " + tableName
                + " ADD COLUMN " + "password" + " VARCHAR(32)";
        db.execSQL(sql);
        // After the new column is added, existing rows get an empty password rather than null.
        ContentValues values = new ContentValues();
        values.put("password", "");
        db.update(tableName, values, null, null);
    }

    /**
     * Left empty, so a stored version above 2 is opened without schema changes.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Walks depth first and sets each child before the directory itself; a null result from
     * listFiles is skipped.
     */
    private void setPermissionsRecursive(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    setPermissionsRecursive(child);
                }
            }
        }
        if (dir.exists()) {
            try {
                // The hidden android.os.FileUtils.setPermissions is reached by reflection and
                // called for owner-only access; any failure, such as the method being absent, is
                // printed and ignored, and the returned status is discarded.
                Class<?> fileUtils = Class.forName("android.os.FileUtils");
                Method setPermissions = fileUtils.getDeclaredMethod("setPermissions", String.class, int.class, int.class,
                        int.class);
                setPermissions.setAccessible(true);
                // 700
                ((Integer) setPermissions.invoke(null, dir.getAbsolutePath(), 0x1C0, -1, -1)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
