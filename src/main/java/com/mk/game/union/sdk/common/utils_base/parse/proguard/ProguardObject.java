package com.mk.game.union.sdk.common.utils_base.parse.proguard;

/**
 * Base of classes whose names and members must survive obfuscation.
 */
public class ProguardObject implements ProguardInterface {
}
