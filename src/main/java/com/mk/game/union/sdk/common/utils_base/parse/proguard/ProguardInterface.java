package com.mk.game.union.sdk.common.utils_base.parse.proguard;

/**
 * Marks a type whose name must survive obfuscation.
 */
public interface ProguardInterface {
}
