/*
 * A checked exception, since it extends Exception. Each constructor passes its arguments unchanged
 * to the matching Exception constructor, and the protected one also sets suppression and
 * stack-trace writability.
 */
package com.mk.game.sdk.open.exception;

/**
 * 参数异常
 */
public class ParametersException extends Exception {

    public ParametersException() {
        super();
    }

    public ParametersException(String message) {
        super(message);
    }

    public ParametersException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParametersException(Throwable cause) {
        super(cause);
    }

    protected ParametersException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
