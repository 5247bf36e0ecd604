package com.mk.game.sdk.network.response;

/**
 * Reply of the SMS captcha requests; only success or failure matters.
 */
public class DynamicCaptchaResponse extends BaseResponse<Object> {
}
