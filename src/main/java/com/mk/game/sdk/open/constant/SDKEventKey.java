/*
 * Defines the integer codes for SDK callback events, each as a fixed offset from a private base of
 * 0. The init, login, pay, logout, exit, submit, user-center and UI outcomes take codes 1 through
 * 10 and 13 through 21. Codes 11 and 12 are not assigned here.
 */
package com.mk.game.sdk.open.constant;

/**
 * SDK 事件 Key
 */
public class SDKEventKey {
    
    /**
     * Every code is computed from this base, so changing it shifts them all. Because they are
     * compile-time constants, callers hold copies of the values and must be recompiled after any
     * change.
     */
    private static final int SDK_EVENT = 0;

    public static final int ON_INIT_SUCCESS = SDK_EVENT + 1;
    public static final int ON_INIT_FAILED = SDK_EVENT + 2;

    public static final int ON_NOT_INIT = SDK_EVENT + 3;

    public static final int ON_LOGIN_SUCCESS = SDK_EVENT + 4;
    public static final int ON_LOGIN_FAILED = SDK_EVENT + 5;
    public static final int ON_LOGIN_CANCEL = SDK_EVENT + 6;

    public static final int ON_NOT_LOGIN = SDK_EVENT + 7;

    public static final int ON_PAY_COMPLETE = SDK_EVENT + 8;
    public static final int ON_PAY_CANCEL = SDK_EVENT + 9;
    public static final int ON_PAY_FAILED = SDK_EVENT + 10;

    /**
     * The numbering jumps from 10 to 13 here, so no constant in this class equals 11 or 12.
     */
    public static final int ON_LOGOUT_SUCCESS = SDK_EVENT + 13;
    public static final int ON_LOGOUT_FAILED = SDK_EVENT + 14;

    public static final int ON_EXIT_SUCCESS = SDK_EVENT + 15;
    public static final int ON_EXIT_CANCELED = SDK_EVENT + 16;

    public static final int ON_SUBMIT_SUCCESS = SDK_EVENT + 17;
    public static final int ON_SUBMIT_FAILED = SDK_EVENT + 18;

    public static final int ON_ENTER_USER_CENTER_SUCCESS = SDK_EVENT + 19;
    public static final int ON_ENTER_USER_CENTER_FAILED = SDK_EVENT + 20;

    public static final int ON_ENTER_UI_FAILED = SDK_EVENT + 21;
}
