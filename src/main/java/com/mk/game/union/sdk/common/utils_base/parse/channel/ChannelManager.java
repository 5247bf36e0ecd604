/*
 * Keeps one process-wide registry of channel objects keyed by channel name. loadAllChannels builds
 * each class named in the fixed list by reflection, calls its loadChannel hook and stores it;
 * getChannel then finds it by name. A class that fails to load is logged and left out, so a lookup
 * of its name gives null.
 */
package com.mk.game.union.sdk.common.utils_base.parse.channel;

import android.content.Context;

import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 渠道管理：渠道名 → 渠道对象
 */
public class ChannelManager {

    /**
     * 渠道清单：渠道名 → 渠道实现类
     */
    private static final Map<String, String> CHANNEL_LIST = new LinkedHashMap<>();

    static {
        CHANNEL_LIST.put("monkey", "com.mk.game.union.sdk.channel.monkey.MonkeyChannelSDK");
    }

    private static volatile ChannelManager INSTANCE;

    private final HashMap<String, Channel> mChannels = new HashMap<>();

    /**
     * The context is not used; this only returns the singleton.
     */
    public static ChannelManager init(Context context) {
        return getInstance();
    }

    public static ChannelManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ChannelManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChannelManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 加载渠道清单进内存
     */
    public void loadAllChannels() {
        // Clearing first makes a repeated call rebuild the map instead of keeping earlier objects.
        mChannels.clear();
        for (Map.Entry<String, String> entry : CHANNEL_LIST.entrySet()) {
            try {
                // Needs a public no-argument constructor and a Channel subclass; otherwise the
                // catch logs the failure and skips that entry.
                Channel channel = (Channel) Class.forName(entry.getValue()).newInstance();
                channel.loadChannel();
                mChannels.put(entry.getKey(), channel);
            } catch (Exception e) {
                MKULogUtil.e("load channel " + entry.getKey() + " failure: " + e);
            }
        }
    }

    /**
     * @return the channel with this name, or null for an unknown name
     */
    public Channel getChannel(String name) {
        if (name == null) {
            return null;
        }
        return mChannels.get(name);
    }
}
