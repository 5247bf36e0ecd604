package com.mk.game.lib.network.exception;

/**
 * A failed request: the server's code and message (or a local code for network and parse errors).
 * The message is shown to the user, so callers cast it to String.
 */
public class OkHttpException extends Exception {

    private final int code;
    private final Object msg;

    public OkHttpException(int code, Object msg) {
        // Because of String.valueOf, a null msg gives the message "null" while getMsg() still
        // returns null.
        super(String.valueOf(msg));
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }
}
