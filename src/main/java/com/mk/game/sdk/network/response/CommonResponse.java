package com.mk.game.sdk.network.response;

/**
 * Reply of the calls whose datas are not read (password, phone binding, event report).
 */
public class CommonResponse extends BaseResponse<Object> {
}
