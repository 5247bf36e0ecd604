/*
 * Maps integer keys to strings in a SparseArray, with every read and write synchronized on the
 * instance.
 */
package com.mk.game.sdk.runtime;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 说明：以整数为键的线程安全字符串缓存
 */
public class SessionCache {

    private SparseArray<String> values = new SparseArray<>();

    protected SessionCache() { }

    public void setValue(int key, String value) {
        synchronized (this) {
            values.put(key, value);
        }
    }

    public void setFlag(int key, boolean value) {
        // Flags are stored as "1" or "0" and come back through getValue as strings.
        String string = value ? "1" : "0";
        synchronized (this) {
            values.put(key, string);
        }
    }

    public String getValue(int key) {
        synchronized (this) {
            // Returns null for a key that was never set or has been removed by clear.
            return values.get(key);
        }
    }

    /**
     * A null value and an empty value under key 1 both count as having no user ID.
     */
    public boolean hasUserId() {
        // 键1保存用户ID
        return !TextUtils.isEmpty(getValue(1));
    }

    public void clear() {
        synchronized (this) {
            values.clear();
        }
    }

}
