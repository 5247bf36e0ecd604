/*
 * Listener that receives a NotchProperty result through one callback.
 */
package com.h5.micro.game.monkey.utils.notch.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty pNotchProperty);
}
