/*
 * Reads typed values from the application's manifest meta-data. The Bundle is loaded once and
 * cached in a static field for all later lookups. Separately, it asks OaidHelper for the device
 * OAID on newer Android versions.
 */
package com.mk.game.lib.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.mk.game.lib.core.helper.OaidHelper;

public class Hardware {

    /**
     * Stays null if the package lookup fails, so the next call tries the lookup again.
     */
    private static Bundle metaData;

    public static long getLong(Context context, String key, long defValue) {
        Object value = getMetaData(context, key);
        // A value that is not a whole number makes Long.parseLong throw NumberFormatException; a
        // missing key or bundle returns defValue.
        return value != null ? Long.parseLong(value.toString()) : defValue;
    }

    public static String getString(Context context, String key) {
        Object value = getMetaData(context, key);
        return value != null ? value.toString() : null;
    }

    private static Object getMetaData(Context context, String key) {
        if (metaData == null) {
            try {
                // Without GET_META_DATA, metaData is not filled in.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = applicationInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Null when the key is absent or the meta-data could not be loaded.
        return metaData != null ? metaData.get(key) : null;
    }


    public static boolean getBoolean(Context context, String key) {
        Object metaDataValue = getMetaData(context, key);
        // Boolean.parseBoolean is true only for "true", ignoring case; anything else, and a
        // missing key, gives false.
        return metaDataValue != null ? Boolean.parseBoolean(metaDataValue.toString()) : false;
    }

    public interface OnOaidListener {
        void onResult(String oaid);
    }

    public static void fetchOaid(Context context, final OnOaidListener listener) {
        try {
            // The OAID is requested only above Android O (API 26); on API 26 and lower the
            // listener is never called.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                OaidHelper.getInstance().getDeviceIds(context, new OaidHelper.AppIdsUpdater() {
                    @Override
                    public void onIdsValid(String oaid) {
                        // With a null listener the OAID is simply discarded.
                        if (listener != null) {
                            listener.onResult(oaid);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the listener, if any, receives "-3".
            if (listener != null) {
                listener.onResult("-3");
            }
        }
    }
}
