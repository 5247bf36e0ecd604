/*
 * Request that turns the server's response text into the type chosen at construction. In
 * parseEntity, the stored class decides whether the text is returned as is or decoded from JSON by
 * the shared Gson instance.
 */
package com.mk.game.union.sdk.common.utils_base.network.http;

import com.mk.game.union.sdk.common.utils_base.network.core.RequestMethod;
import com.mk.game.union.sdk.common.utils_base.utils.gson.GsonUtil;

/**
 * 实体请求：把服务器返回的数据转换成指定类型
 */
public class EntityRequest<T> extends AbstractRequest<T> {

    private final Class<T> mClazz;

    public EntityRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        mClazz = clazz;
    }

    /**
     * String gets the raw JSON text; any other type is decoded with Gson.
     */
    @Override
    protected T parseEntity(String rawData) throws Throwable {
        // Comparing with String.class lets a caller ask for the raw body, which would not decode
        // as a JSON bean.
        if (mClazz == String.class) {
            return mClazz.cast(rawData);
        }
        return GsonUtil.getInstance().toJsonBean(rawData, mClazz);
    }
}
