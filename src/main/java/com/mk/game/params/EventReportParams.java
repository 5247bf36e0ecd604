/*
 * Pairs an integer event code with a Bundle; the code is stored as given, so any int is accepted,
 * not only the listed ones.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 行为上报参数（eventType 4 创建角色，8 获取到 OAID）。
 */
public class EventReportParams {

    private final int eventType;
    private final Bundle bundle;

    public EventReportParams(int eventType, Bundle bundle) {
        this.eventType = eventType;
        this.bundle = bundle;
    }

    public int getEventType() {
        return eventType;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
