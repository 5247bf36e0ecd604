package com.mk.game.floater;

/**
 * 悬浮按钮的背景配置（drawable 名称）
 */
public interface FloaterConfig {

    /** 正常状态的背景 */
    String getNormalBackground();

    /** 预加载的背景（按下状态） */
    String getPreloadBackground();
}
