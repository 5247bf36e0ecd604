/*
 * Stores and reads simple values in the private "monkey.sp" preferences file through static
 * helpers. The file is opened in a static initializer, so ApplicationContextHelper must already
 * hold the Application the first time this class is touched.
 */
package com.mk.game.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mk.game.lib.core.helper.ApplicationContextHelper;

public class SharedPrefUtil {
    private static SharedPreferences prefs;

    static {
        // Runs once on class load and keeps the one SharedPreferences object that every helper
        // here uses.
        prefs = ApplicationContextHelper.getInstance().getApplication().getApplicationContext()
                .getSharedPreferences("monkey.sp", Context.MODE_PRIVATE);
    }


    /**
     * The value's runtime type picks the typed setter; null or any other type, such as Double,
     * writes nothing, though the empty edit is still applied.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = prefs.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        // apply writes asynchronously, whereas remove uses commit, which blocks until written.
        editor.apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, so each key
     * should keep one type.
     */
    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


}
