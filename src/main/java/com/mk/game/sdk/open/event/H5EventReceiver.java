/*
 * Receiver whose handle override only defers to BaseReceiver's handle.
 */
package com.mk.game.sdk.open.event;

/**
 * H5事件接受类
 */
public class H5EventReceiver extends BaseReceiver {

    @Override
    protected boolean handle(int type, Object... args) {
        return super.handle(type, args);
    }
}
