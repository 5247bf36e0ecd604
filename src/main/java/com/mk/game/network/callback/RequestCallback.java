/*
 * Network request callback: success carries the typed response, failure an OkHttpException, each
 * with a Bundle.
 */
package com.mk.game.network.callback;

import android.os.Bundle;

import com.mk.game.lib.network.exception.OkHttpException;

/**
 * @Description 网络请求回调
 */
public interface RequestCallback<T> {

    void onSuccess(T response, Bundle bundle);

    void onFailure(OkHttpException exception, Bundle bundle);

}
