/*
 * Immutable holder for a single Bundle, possibly null, passed along with the update query.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 版本更新查询参数：只带回调用的 Bundle。
 */
public class UpgradeInfoRequest {

    private final Bundle bundle;

    public UpgradeInfoRequest(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
