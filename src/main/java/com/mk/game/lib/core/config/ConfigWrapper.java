package com.mk.game.lib.core.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process SDK settings, int keys to String values:
 * 1 environment ("1" = test domain), 2 auto-login flag, 8 game name, 11 orientation
 * (1 portrait, 0 landscape), 12 sensor, 18 WeChat login open ("1"), 21 WeChat pay appId,
 * 31 service QQ, 32 randomOpen, 33 reportResult, 240 enable_logging.
 */
public class ConfigWrapper {

    private static final ConfigWrapper instance = new ConfigWrapper();

    /**
     * ConcurrentHashMap takes no null values, so a null value removes the key.
     */
    private final ConcurrentHashMap<Integer, String> values = new ConcurrentHashMap<>();

    private ConfigWrapper() {
        // A new process may log in once with the saved token; the login screen clears the flag.
        values.put(2, "1");
    }

    public static ConfigWrapper getInstance() {
        return instance;
    }

    /**
     * Empty string when the key is not set.
     */
    public String getValue(int key) {
        String value = values.get(key);
        // Never null, so callers can compare with "1" without a null check.
        return value != null ? value : "";
    }

    public void putValue(int key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putValue(int key, int value) {
        putValue(key, String.valueOf(value));
    }

    public void putValue(int key, boolean value) {
        // Stored as "true" or "false", which is the form loadConfig reads for key 12.
        putValue(key, String.valueOf(value));
    }

    /**
     * Applies the orientation of keys 11 and 12; nothing changes while key 11 is not set.
     */
    public void loadConfig(Activity activity) {
        String orientation = values.get(11);
        if (orientation == null) {
            return;
        }
        // parseBoolean is true only for "true", ignoring case. So "1" stored under key 12 means no
        // sensor, and a missing key also means false.
        boolean sensor = Boolean.parseBoolean(values.get(12));
        // Any value other than "1", including "0" or other text, selects landscape.
        if ("1".equals(orientation)) {
            activity.setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
