/*
 * Process-wide store of game and channel configuration plus runtime values. setGameChannelConfig
 * reads the manifest meta-data once into fields that the getters then serve; before it runs, they
 * give null or false. At read time a system property can replace the server URL, and fixPassId can
 * replace the passId with a non-empty value. Runtime values such as openId and the login flag live
 * in a concurrent map.
 */
package com.mk.game.union.sdk.common.utils_business.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.XmlUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 联运SDK缓存：游戏与渠道配置（来自 AndroidManifest.xml 的 meta-data）及运行时数据
 */
public class UnionSDKCache {

    /**
     * Meta-data names under application in AndroidManifest.xml, read by setGameChannelConfig.
     */
    public static final String KEY_GAME_ID = "MK_UNION_GAME_ID";
    public static final String KEY_CHANNEL_ID = "MK_UNION_CHANNEL_ID";
    public static final String KEY_PASS_ID = "MK_UNION_PASS_ID";
    public static final String KEY_CHANNEL_NAME = "MK_UNION_CHANNEL_NAME";
    public static final String KEY_IS_LANDSCAPE = "MK_UNION_IS_LANDSCAPE";
    public static final String KEY_IS_PREVIOUS_UNION = "MK_UNION_IS_PREVIOUS_UNION";
    public static final String KEY_SDK_URL = "MK_UNION_SDK_URL";
    /**
     * Run/test setting: when this system property is set, it replaces the sdkUrl meta-data, so
     * the union talks to another server (e.g. a local test server) without editing the code.
     */
    public static final String PROPERTY_SDK_URL = "mk.union.sdkUrl";

    private static volatile UnionSDKCache INSTANCE;

    private Application mApplication;
    private final ConcurrentHashMap<String, Object> mCache = new ConcurrentHashMap<>();

    private String mGameId;
    private String mChannelId;
    private String mPassId;
    private String mChannelName;
    private boolean mLandscape;
    private boolean mPreviousUnionProject;
    private String mSdkUrl;

    /**
     * Only stores the Application; the config fields stay empty until setGameChannelConfig is
     * called.
     */
    public static void init(Application application) {
        getInstance().mApplication = application;
    }

    public static UnionSDKCache getInstance() {
        if (INSTANCE == null) {
            synchronized (UnionSDKCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UnionSDKCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 读取游戏与渠道配置
     */
    public void setGameChannelConfig(Context context) {
        mGameId = XmlUtil.getStringValue(context, KEY_GAME_ID);
        mChannelId = XmlUtil.getStringValue(context, KEY_CHANNEL_ID);
        mPassId = XmlUtil.getStringValue(context, KEY_PASS_ID);
        mChannelName = XmlUtil.getStringValue(context, KEY_CHANNEL_NAME);
        // Booleans accept either a boolean meta-data value or the text true, and are false when
        // the key is missing.
        mLandscape = XmlUtil.getBooleanValue(context, KEY_IS_LANDSCAPE);
        mPreviousUnionProject = XmlUtil.getBooleanValue(context, KEY_IS_PREVIOUS_UNION);
        mSdkUrl = XmlUtil.getStringValue(context, KEY_SDK_URL);
        MKULogUtil.d("gameId=" + mGameId + ", channelId=" + mChannelId + ", passId=" + mPassId
                + ", channelName=" + mChannelName + ", landscape=" + mLandscape
                + ", previousUnion=" + mPreviousUnionProject + ", sdkUrl=" + mSdkUrl);
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getPassId() {
        return mPassId;
    }

    public void fixPassId(String passId) {
        // A null or empty passId is ignored, so the manifest value is kept.
        if (!TextUtils.isEmpty(passId)) {
            mPassId = passId;
        }
    }

    public String getSdkUrl() {
        // Checked on every call, so setting the property later still takes effect; an empty
        // property falls back to the manifest URL.
        String url = System.getProperty(PROPERTY_SDK_URL);
        return TextUtils.isEmpty(url) ? mSdkUrl : url;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    public boolean isPreviousUnionProject() {
        return mPreviousUnionProject;
    }

    public String getOpenId() {
        // The cast throws ClassCastException if something other than a String was stored under
        // openId.
        return (String) get("openId");
    }

    public boolean isLogin() {
        // Only a stored Boolean.TRUE counts as logged in; a missing key or the string "true" gives
        // false.
        return Boolean.TRUE.equals(get("isLogin"));
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so null becomes a removal; a null key still
        // throws NullPointerException.
        if (value == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, value);
        }
    }

    public Object get(String key) {
        return mCache.get(key);
    }
}
