package com.mk.game.lib.core.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mk.game.lib.core.utils.Hardware;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device and package information, plus int slots for values found at run time:
 * 1 gameId, 2 channelId, 4 hardware device id, 90/91 screen width/height, 92 OAID.
 */
public class HardwareWrapper {

    private static final HardwareWrapper instance = new HardwareWrapper();

    /**
     * ConcurrentHashMap takes no null values, so a null value removes the slot.
     */
    private final ConcurrentHashMap<Integer, String> values = new ConcurrentHashMap<>();

    private HardwareWrapper() {
    }

    public static HardwareWrapper getInstance() {
        return instance;
    }

    public void put(int key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * Null when the slot is empty, unlike ConfigWrapper.getValue, which returns an empty string.
     */
    public String getCacheValue(int key) {
        return values.get(key);
    }

    public String getGameId() {
        return values.get(1);
    }

    public String getChannelId() {
        return values.get(2);
    }

    /**
     * The channel id written in the manifest, whatever the packaging tools injected.
     */
    public String getDefaultChannel() {
        // Uses the context from ApplicationContextHelper, so init must have run first.
        return Hardware.getString(ApplicationContextHelper.getInstance().getContext(), "MK_CHANNEL_ID");
    }

    public String getDeviceId(Context context) {
        // ANDROID_ID can come back null, and callers then get an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 means the package info could not be read.
        return info != null ? info.versionCode : 0;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo(ApplicationContextHelper.getInstance().getContext());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The channel this package was built for, shown between version name and version code.
     */
    public String getVersionSuffix() {
        String channelId = getChannelId();
        return channelId != null ? channelId : "";
    }

    /**
     * Name of the device (model).
     */
    public String getImeiName() {
        return Build.MODEL;
    }

    /**
     * Name of the SIM operator, empty without a SIM.
     */
    public String getImsiName() {
        try {
            Context context = ApplicationContextHelper.getInstance().getContext();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && !TextUtils.isEmpty(manager.getSimOperatorName())) {
                return manager.getSimOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Total memory of the device, for example "3.7G".
     */
    public String getRamInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // totalMem is in bytes: 4,000,000,000 / 1024³ ≈ 3.73, shown as "3.7G". Without an
        // ActivityManager, totalMem stays 0 and the result is "0.0G". Locale.US keeps the dot as
        // the decimal separator.
        return String.format(Locale.US, "%.1fG", memoryInfo.totalMem / (1024f * 1024f * 1024f));
    }

    /**
     * Stores the OAID in slot 92 before calling back. Hardware reports a failure as "-3"; that
     * value is neither stored nor passed on.
     */
    public void fetchOaid(Activity activity, final OnOAIDSuccessListener listener) {
        Hardware.fetchOaid(activity, new Hardware.OnOaidListener() {
            @Override
            public void onResult(String oaid) {
                // Empty results are dropped as well. On any dropped result the listener is never
                // called, so callers get no failure signal.
                if (TextUtils.isEmpty(oaid) || "-3".equals(oaid)) {
                    return;
                }
                put(92, oaid);
                if (listener != null) {
                    listener.onSuccess(oaid);
                }
            }
        });
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra data, only the basic package fields such as the version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called only with a non-empty OAID other than "-3".
     */
    public interface OnOAIDSuccessListener {
        void onSuccess(String oaid);
    }
}
