package com.mk.game.style;

/**
 * 悬浮按钮靠边动画使用的背景（drawable 名称）
 */
public interface AssistorStyles {

    /** 正常状态的背景 */
    String getNormalBackground();

    /** 停靠右侧时的背景 */
    String getRightEdgeBackground();

    /** 停靠右侧时闪烁的背景 */
    String getRightEdgeBlinkBackground();

    /** 停靠左侧时的背景 */
    String getLeftEdgeBackground();

    /** 停靠左侧时闪烁的背景 */
    String getLeftEdgeBlinkBackground();
}
