/*
 * Callback that receives each page state change an activity broadcasts.
 */
package com.mk.game.lib.core.mvvm.observer;

public interface LifecycleObserver {
    void onStateChanged(Lifecycle.State state);
}
