/*
 * Login screen variants; their ordinals are persisted, so order matters.
 */
package com.mk.game.sdk.business.account;

public enum  LoginViewType {
    NORMAL,
    PHONE,
    JG,
    WX,
    UNKNOWN
}
