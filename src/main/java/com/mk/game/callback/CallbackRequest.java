/*
 * Holds a Bundle together with a ResultCallback and an optional Class in one mutable object; the
 * two-argument constructor leaves callbackClass null.
 */
package com.mk.game.callback;

import android.os.Bundle;

public class CallbackRequest {
    public Bundle bundle;
    public ResultCallback callback = null;
    public Class<?> callbackClass = null;

    public CallbackRequest(Bundle bundle, ResultCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    public CallbackRequest(Bundle bundle, ResultCallback callback, Class<?> callbackClass) {
        this.bundle = bundle;
        this.callbackClass = callbackClass;
        this.callback = callback;
    }
}
