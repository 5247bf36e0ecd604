/*
 * Checked exception for invalid parameters, built through the standard Exception constructors and
 * marked with ProguardInterface.
 */
package com.mk.game.union.sdk.common.base.exception;

import com.mk.game.union.sdk.common.utils_base.parse.proguard.ProguardInterface;

/**
 * 参数异常类
 */
public class MKUnionSDKParametersException extends Exception implements ProguardInterface {
    public MKUnionSDKParametersException() {
    }

    public MKUnionSDKParametersException(String message) {
        super(message);
    }

    public MKUnionSDKParametersException(String message, Throwable cause) {
        super(message, cause);
    }

    public MKUnionSDKParametersException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses and same-package code can turn off suppression or stack-trace
     * capture.
     */
    protected MKUnionSDKParametersException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
