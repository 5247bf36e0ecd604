/*
 * Mutable settings for the floating button: drawable names for each state, size in dp, start
 * position as percentages, and whether it hides at the edge. Callers fill it through setters and
 * the floater reads it through getters, but several getters are named apart from their setters.
 * For example, the value given to setPressedBackground comes back only from getPreloadBackground,
 * the method FloaterConfig declares.
 */
package com.mk.game.config;

import com.mk.game.floater.FloaterConfig;
import com.mk.game.style.AssistorStyles;

/**
 * 悬浮按钮的配置：背景图片名称、尺寸（dp）、默认位置（百分比）和是否自动靠边隐藏。
 */
public class AssistorConfig implements FloaterConfig, AssistorStyles {
    private String normalBackground;
    private String pressedBackground;
    /**
     * Width and height are in dp and are stored without a check, so zero or negative values pass
     * through unchanged.
     */
    private int width;
    private int height;
    /**
     * Percentages of the screen, stored as given with no range check.
     */
    private double xPercent;
    private double yPercent;
    private String leftSideBackground;
    private String rightSideBackground;
    private String leftHalfImage;
    private String rightHalfImage;
    private String menuButtonBackground;
    private boolean autoHide;

    public String getNormalBackground() {
        return normalBackground;
    }

    public void setNormalBackground(String normalBackground) {
        this.normalBackground = normalBackground;
    }

    /** 按下状态的背景，作为预加载背景 */
    public String getPreloadBackground() {
        return pressedBackground;
    }

    /**
     * Stored in pressedBackground and read back only through getPreloadBackground; no
     * getPressedBackground exists.
     */
    public void setPressedBackground(String pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getXPercent() {
        return xPercent;
    }

    public void setXPercent(double xPercent) {
        this.xPercent = xPercent;
    }

    public double getYPercent() {
        return yPercent;
    }

    public void setYPercent(double yPercent) {
        this.yPercent = yPercent;
    }

    /** 靠左时露出一半的图片 */
    public String getLeftEdgeBackground() {
        return leftHalfImage;
    }

    /** 靠左时闪烁的背景 */
    public String getLeftEdgeBlinkBackground() {
        return leftSideBackground;
    }

    /** 靠右时露出一半的图片 */
    public String getRightEdgeBackground() {
        return rightHalfImage;
    }

    /** 靠右时闪烁的背景 */
    public String getRightEdgeBlinkBackground() {
        return rightSideBackground;
    }

    /**
     * Read back through getLeftEdgeBlinkBackground.
     */
    public void setLeftSideBackground(String leftSideBackground) {
        this.leftSideBackground = leftSideBackground;
    }

    /**
     * Read back through getRightEdgeBlinkBackground.
     */
    public void setRightSideBackground(String rightSideBackground) {
        this.rightSideBackground = rightSideBackground;
    }

    /**
     * Read back through getLeftEdgeBackground, the half image shown when the button rests on the
     * left.
     */
    public void setLeftHalfImage(String leftHalfImage) {
        this.leftHalfImage = leftHalfImage;
    }

    /**
     * Read back through getRightEdgeBackground.
     */
    public void setRightHalfImage(String rightHalfImage) {
        this.rightHalfImage = rightHalfImage;
    }

    public String getMenuButtonBackground() {
        return menuButtonBackground;
    }

    public void setMenuButtonBackground(String menuButtonBackground) {
        this.menuButtonBackground = menuButtonBackground;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }
}
