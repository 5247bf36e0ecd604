/*
 * Holds a second SessionCache, separate from CurrentLoginedUser's, created by class initialization
 * on the first getInstance call.
 */
package com.mk.game.sdk.runtime;

/**
 * 说明：准备登录用户的数据缓存
 */
public class PrepareLoginedUser {

    private static class PrepareLoginedUserHolder {
        private static final SessionCache INSTANCE = new SessionCache();
    }

    public static SessionCache getInstance() {
        return PrepareLoginedUserHolder.INSTANCE;
    }

}
