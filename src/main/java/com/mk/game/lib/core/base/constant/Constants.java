/*
 * Fixed string keys and names shared across the SDK. They are grouped by area: the SDK's own
 * settings, third-party app keys, the default statistics type and SharedPreferences keys.
 */
package com.mk.game.lib.core.base.constant;

import java.io.File;

/**
 * 常量类
 *
 */

public class Constants {

    /**
     * Relative directory made of two parts joined by the platform separator, which gives
     * "MKGameSDK/AndroidGameSDK" on Android.
     */
    public static final String ROOT_DIR = "MKGameSDK" + File.separator + "AndroidGameSDK";

    /**
     * Each value is the literal key looked up elsewhere, so changing a string changes which
     * setting is read.
     */
    public static class MonKeySDK {
        //MK appId
        public static final String KEY_MK_APP_ID = "MK_GAME_ID";
        public static final String KEY_MK_CHANNEL_ID = "MK_CHANNEL_ID";
        public static final String KEY_MK_JUST_OPEN_WX_LOGIN = "MK_JUST_OPEN_WX_LOGIN";
        public static final String KEY_MK_STATISTICS_SDK_TYPE = "MK_STATISTICS_SDK_TYPE";
        public static final String KEY_MK_IS_OPEN_PERMISSION_TIPS = "MK_IS_OPEN_PERMISSION_TIPS";
        public static final String KEY_MK_IS_OPEN_PERMISSION_APPLY = "MK_IS_OPEN_PERMISSION_APPLY";
    }

    public static class ThirdSDK {
        //WX appId
        public static final String KEY_WX_APP_ID = "WX_APP_ID";
        //极光 appKey
        public static final String KEY_JPUSH_APPKEY = "JPUSH_APPKEY";
    }

    public static class Statistics {
        //默认类型
        public static final String TYPE_NAME_DEFAULT = "default";


    }
    /**
     * SP key
     */
    public static class SPKeyConfig {
        public static final String KEY_FIRST_START_APP = "FIRST_START_APP";
        public static final String KEY_FOCUS_NOT_REPORT_STATISTICS = "FOCUS_NOT_REPORT_STATISTICS";
        public static final String KEY_IS_NO_LONGER_UPGRADE_TIPS = "IS_NO_LONGER_UPGRADE_TIPS";
        public static final String KEY_MD5_UPGRADE_URL = "MD5_UPGRADE_URL";
        public static final String KEY_COMPLIANCE_CHECK_STATUS= "COMPLIANCE_CHECK_STATUS";
    }
}
