package com.mk.game.lib.core.proguard;

/**
 * 可在Proguard keep混淆的类实现此接口方便规划。
 */
public interface ProguardInterface {
}
