/*
 * Reports an outcome as a result object plus Bundle, success or failure.
 */
package com.mk.game.callback;

import android.os.Bundle;

public interface ResultCallback {
    void onSuccess(Object result, Bundle bundle);

    void onFailure(Object result, Bundle bundle);
}
