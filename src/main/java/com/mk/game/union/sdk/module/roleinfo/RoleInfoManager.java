/*
 * Lazily created singleton whose role upload makes no network call. It logs, then passes the
 * caller's map straight back to the listener, or stops there when the listener is null.
 */
package com.mk.game.union.sdk.module.roleinfo;

import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;

import java.util.HashMap;

/**
 * 角色信息管理。联运服务器没有角色上报接口，角色数据由渠道上报。
 */
public class RoleInfoManager {

    private static volatile RoleInfoManager INSTANCE;

    public static RoleInfoManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RoleInfoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RoleInfoManager();
                }
            }
        }
        return INSTANCE;
    }

    public void uploadRoleInfo(HashMap<String, Object> roleInfoParams, CallBackListener listener) {
        MKULogUtil.d("union upload roleInfo");
        if (listener != null) {
            // The result is the same map object the caller passed in, not a server reply.
            listener.onSuccess(roleInfoParams);
        }
    }
}
