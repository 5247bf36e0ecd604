/*
 * Holds the SDK build as a version string and an integer.
 */
package com.mk.game.sdk;

public class MKGameSDKVersion {
    public static final String BUILD = "1.6.0";
    public static final int BUILD_INT = 31;
}
