// Stand-in for the GDT (Tencent ads) user-action SDK (com.qq.gdt.action.GDTAction): logs what it
// receives.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Unlike the real SDK, nothing is stored or reported; each call only writes a log line.
 */
public final class GDTAction {
    private static final String TAG = "GDTAction";

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String appSecretKey,
                            ChannelType channelType, String channelId) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + ", appSecretKey=" + appSecretKey
                + ", channelType=" + channelType + ", channelId=" + channelId);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "setUserUniqueId " + id);
    }
}
