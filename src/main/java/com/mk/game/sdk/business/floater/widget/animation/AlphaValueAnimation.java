/*
 * Fades a view from fully opaque to a given alpha over a set duration and keeps the end alpha
 * afterwards. start posts the animation through ModuleManager's main handler rather than starting
 * it directly, and clear removes it from the view.
 */
package com.mk.game.sdk.business.floater.widget.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.mk.game.sdk.manager.ModuleManager;

public class AlphaValueAnimation {

    private View view;
    private AlphaAnimation animation;

    public AlphaValueAnimation(View view, float value, long duration) {
        this.view = view;
        this.animation = new AlphaAnimation(1, value);
        this.animation.setDuration(duration);
        this.animation.setFillAfter(true);
    }

    public void clear() {
        this.view.clearAnimation();
    }

    public void start() {
        ModuleManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(animation);
            }
        });
    }
}
