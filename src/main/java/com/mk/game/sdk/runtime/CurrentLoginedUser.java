/*
 * Holds one process-wide SessionCache for the logged-in user, created by class initialization on
 * the first getInstance call.
 */
package com.mk.game.sdk.runtime;

/**
 * 说明：当前已登录用户的数据缓存
 */
public class CurrentLoginedUser {


    private static class CurrentLoginedUserHolder{
        private static final SessionCache INSTANCE = new SessionCache();
    }


    public static SessionCache getInstance() {
        return CurrentLoginedUserHolder.INSTANCE;
    }

}
