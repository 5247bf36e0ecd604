/*
 * Immutable wrapper around one Bundle, which may be null; nothing else is stored.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 初始化接口参数：只带回调用的 Bundle。
 */
public class InitializeParams {

    private final Bundle bundle;

    public InitializeParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
