/*
 * Host hook the bridge calls on the UI thread when the page logs out.
 */
package com.h5.micro.game.monkey.webview;

public interface IWebOutInterface {
    /**
     * h5内部注销登录
     */
    void innerLogout();
}
