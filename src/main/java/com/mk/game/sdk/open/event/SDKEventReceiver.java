/*
 * Receiver that defers handle to BaseReceiver and makes it final, so subclasses cannot override
 * it.
 */
package com.mk.game.sdk.open.event;

/**
 * SDK事件接受类
 */
public class SDKEventReceiver extends BaseReceiver {

    @Override
    protected final boolean handle(int type, Object... args) {
        return super.handle(type, args);
    }
}
