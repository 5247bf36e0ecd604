// Stand-in for Walle's com.meituan.android.walle.ChannelInfo: the channel and extra info
// written into the APK Signing Block.
package com.meituan.android.walle;

import java.util.Map;

/**
 * Walle's ChannelInfo also has getChannel(). Here the channel shows only through toString.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ChannelInfo{channel='" + channel + "', extraInfo=" + extraInfo + '}';
    }
}
