package com.mk.game.lib.core.helper;

import android.content.Context;
import android.util.Log;

/**
 * Wraps the MSA OAID library. That library is not part of this build, so a request is only
 * logged and never answered.
 */
public class OaidHelper {

    /**
     * Name of the MSA certificate in the assets, set by ModuleManager.onApplicationCreate.
     */
    public static String certFileName;

    private static final OaidHelper instance = new OaidHelper();

    private OaidHelper() {
    }

    public static OaidHelper getInstance() {
        return instance;
    }

    /**
     * The updater is never called and the context is not read, so callers get neither an OAID nor
     * an error from here.
     */
    public void getDeviceIds(Context context, AppIdsUpdater updater) {
        Log.w("MKGameSDK", "MSA OAID SDK not available, cert: " + certFileName);
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
