/*
 * Shared constants; ROOT_DIR joins the platform name and AndroidGameSDK with the platform file
 * separator, giving MKUnionSDK/AndroidGameSDK on Android.
 */
package com.mk.game.union.sdk.common.constant;

import java.io.File;

public class Constants {

    public final static String PLATFORM_NAME = "MKUnionSDK";
    public final static String ROOT_DIR = PLATFORM_NAME + File.separator + "AndroidGameSDK";
    public final static String ASSETS_ROOT = "monkey";
}
