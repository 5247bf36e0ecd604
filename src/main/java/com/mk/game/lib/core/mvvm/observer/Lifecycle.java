/*
 * Declares the three page states an activity reports to its lifecycle observers.
 */
package com.mk.game.lib.core.mvvm.observer;

public interface Lifecycle {
    enum State {
        /**
         * 当前页面
         */
        RESUME,
        /**
         * 跳转页面
         */
        PAUSE,
        DESTROY
    }
}
