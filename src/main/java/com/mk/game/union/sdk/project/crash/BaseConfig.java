/*
 * Caches app and device facts in static fields shared across the process: version name and code,
 * manifest channel and app mode, screen size and resolution text, OS release, and active network
 * type. init fills everything except the network, which initNetwork reads separately. Until
 * initNetwork has run, getNetwork returns null.
 */
package com.mk.game.union.sdk.project.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class BaseConfig {

    public static String networkType;
    public static String networkSubtype;
    public static int versionCode;
    public static String versionName;
    public static String channel;
    public static int width;
    public static int height;
    public static String resolution;
    public static String os;
    public static String deviceId = "000000000000000";
    public static String appMode;

    public static void init(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // If this lookup fails, the exception is swallowed and versionName and versionCode
            // keep their previous values.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // deviceId starts as fifteen zeros and becomes an empty string once init runs.
        deviceId = "";
        initDisplay(context);

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("channel");
            appMode = info.metaData.getString("appMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        os = Build.VERSION.RELEASE;
    }

    public static void initNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, both fields become empty strings rather than null.
        networkType = info == null ? "" : info.getTypeName();
        networkSubtype = info == null ? "" : info.getSubtypeName();
    }

    /**
     * A mobile connection reports its subtype when known. MOBILE with LTE gives LTE, MOBILE with
     * an empty subtype gives MOBILE, and WIFI is returned unchanged.
     */
    public static String getNetwork() {
        if ("MOBILE".equals(networkType)) {
            return TextUtils.isEmpty(networkSubtype) ? networkType : networkSubtype;
        } else {
            return networkType;
        }
    }

    public static void initDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // A 1080 by 2340 display gives "1080*2340".
        resolution = width + "*" + height;
    }

}
