package com.mk.game.union.sdk.common.utils_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data 配置
 */
public class XmlUtil {

    /**
     * Null when the app has no meta-data or the key is missing.
     */
    private static Object getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            MKULogUtil.e("read meta-data " + key + " failure: " + e);
            return null;
        }
    }

    /**
     * @return the meta-data value ("true" or a boolean), false when absent
     */
    public static boolean getBooleanValue(Context context, String key) {
        Object value = getValue(context, key);
        // android:value="true" in the manifest already arrives as a Boolean.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Strings match "true" ignoring case and outer spaces. Anything else gives false.
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * @return the meta-data value as text (numbers included), null when absent
     */
    public static String getStringValue(Context context, String key) {
        Object value = getValue(context, key);
        // Numeric meta-data arrives as Integer or Float, so toString turns it into text.
        return value == null ? null : value.toString();
    }
}
