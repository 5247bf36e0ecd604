// Stand-in for Walle's com.meituan.android.walle.WalleChannelReader: reads the channel JSON that
// Walle writes into the APK Signing Block (id 0x71777777) of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private WalleChannelReader() {
    }

    /**
     * @return the channel and the other keys as extra info, or null when the APK has no Walle
     * block or it cannot be read.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        byte[] value = ApkSigningBlockReader.readValue(new File(context.getPackageCodePath()), CHANNEL_BLOCK_ID);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            String channel = json.optString(CHANNEL_KEY, null);
            Map<String, String> extraInfo = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!CHANNEL_KEY.equals(key)) {
                    extraInfo.put(key, json.getString(key));
                }
            }
            return new ChannelInfo(channel, extraInfo);
        } catch (JSONException e) {
            return null;
        }
    }
}
