/*
 * Carries a config reply's passId, which has a getter and no setter.
 */
package com.mk.game.union.sdk.module.response;

/**
 * 联运配置返回数据
 */
public class LoadConfigResponse {

    private String passId;

    public String getPassId() {
        return passId;
    }
}
