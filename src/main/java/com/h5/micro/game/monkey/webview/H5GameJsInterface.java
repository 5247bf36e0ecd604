/*
 * Abstract contract for the object exposed to page JavaScript under INTERFACE_NAME. It holds the
 * game WebView that subclasses use to run callbacks and reach the hosting Activity.
 */
package com.h5.micro.game.monkey.webview;

import com.tencent.smtt.sdk.WebView;

public abstract class H5GameJsInterface {

    public static final String INTERFACE_NAME = "MKUnionSDK";

    /**
     * 游戏的WebView
     */
    protected WebView mWebView;

    /**
     * Must be called before any bridge method, since they all read mWebView.
     */
    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    public abstract void setWebOutInterface(IWebOutInterface webOutInterface);

    /**
     * 注销登录
     */
    public abstract void logout();

    /**
     * 支付
     *
     * @param params 参数
     */
    public abstract void purchase(String params);

    /**
     * 上传角色信息
     *
     * @param params 参数
     */
    public abstract void uploadRoleInfo(String params);

    /**
     * 注销账户
     */
    public abstract void cancelAccount();

    /**
     * 是否支持注销账户，true支持，false不支持
     */
    public abstract boolean isSupportCancelAccount();

}
