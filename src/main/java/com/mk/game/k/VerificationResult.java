/*
 * Immutable pairing of a result code with its AuthInfo, both fixed in the constructor without any
 * checks.
 */
package com.mk.game.k;

public class VerificationResult {

    private int code;
    private AuthInfo info;

    public VerificationResult(int code, AuthInfo info) {
        this.code = code;
        this.info = info;
    }

    public AuthInfo getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }
}
