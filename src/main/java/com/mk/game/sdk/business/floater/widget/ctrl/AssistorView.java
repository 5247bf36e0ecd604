/*
 * A floating ImageButton whose background is a drawable loaded by name from FloaterConfig. The
 * constructor loads the normal background, also loads the preload background by name, then applies
 * the normal one; reset and setNormalBackgroundDrawable later reapply or replace that stored
 * drawable.
 */
package com.mk.game.sdk.business.floater.widget.ctrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.mk.game.floater.FloaterConfig;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.utils.UiResUtils;

/**
 * 悬浮按钮
 */
public class AssistorView extends ImageButton {

    public enum  Place {NONE, LEFT, RIGHT};

    public static final int DEFAULT_PLACE = 0;

    static {
        Place place = Place.NONE;
    }

    /** 正常状态的背景 */
    private Drawable normalBackgroundDrawable = null;

    public AssistorView(Context context, FloaterConfig floaterConfig) {
        super(context);
        loadBackgroundDrawable(floaterConfig.getNormalBackground());
        preloadBackground(floaterConfig.getPreloadBackground());

        applyBackground();
    }

    /**
     * 同步读取背景的drawable
     * @param drawableName 文件名
     */
    private void loadBackgroundDrawable(String drawableName) {
        // Looks the drawable up through the application context held by ApplicationContextHelper,
        // not the view's own context.
        normalBackgroundDrawable = UiResUtils.getDrawable(
                ApplicationContextHelper.getInstance().getContext(),
                drawableName);
    }

    /** 给View应用正常的背景 */
    public void applyBackground() {
        setBackgroundDrawable(normalBackgroundDrawable);
    }

    /** 清除动画并恢复正常的背景 */
    public void reset() {
        // The animation is cleared before the background is reapplied, so the view ends in its
        // plain normal state.
        clearAnimation();
        applyBackground();
    }

    public void setNormalBackgroundDrawable(String drawableName){
        // Replaces the stored drawable as well as showing it, so later reset calls keep the new
        // background.
        normalBackgroundDrawable = UiResUtils.getDrawable(ApplicationContextHelper.getInstance().getContext(),
                drawableName);
        setBackgroundDrawable(normalBackgroundDrawable);
    }

    /** 预加载背景图片 */
    private void preloadBackground(String drawableName) {
        UiResUtils.getDrawable(
                ApplicationContextHelper.getInstance().getContext(),
                drawableName);
    }
}
