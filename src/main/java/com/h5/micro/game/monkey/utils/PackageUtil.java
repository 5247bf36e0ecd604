/*
 * Reports whether a package is installed by asking PackageManager for its launch intent;
 * isYeShenSimulator applies this to one fixed package name.
 */
package com.h5.micro.game.monkey.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtil {

    private static final String YESHEN_SIMULATOR = "com.vphone.launcher";


    public static boolean isYeShenSimulator(Context context) {
        return isAppInstalled(context, YESHEN_SIMULATOR);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // Installed packages without a launchable activity also yield false.
        return intent != null;
    }
}
