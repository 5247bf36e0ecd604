/*
 * Base type every verification plugin extends; PluginBean.invokeGetInstance creates instances and
 * fills mPluginBean. The defaults only log in init and report false from both checks. In login
 * they tell the listener the platform id before logging, so subclasses call super.login first to
 * keep that notice.
 */
package com.mk.game.lib.core.plugin.verification.base;

import android.content.Context;
import android.util.Log;

import com.mk.game.j.VerificationCallback;

import java.io.Serializable;

/**
 * 第三方登录插件抽象基类，所有插件都务必继承此插件
 */
public abstract class VerificationPlugin implements Serializable {
    /**
     * Back-link to the config entry, set by PluginBean.invokeGetInstance once the instance exists.
     */
    public PluginBeanList.PluginBean mPluginBean;

    /**
     * 获取插件所属平台编号
     */
    public abstract int getPlatform();

    /**
     * 初始化方法，请将初始化代码都放入到初始化方法中
     */
    public void init(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin init");
    }

    /**
     * 验证中心是否初始化成功
     * @param context 应用上下文
     * @return true 初始化成功, false 初始化失败
     */
    public boolean checkInitSuccess(Context context) {
        return false;
    }

    /**
     * 当前环境是否可以使用验证
     * @param context 应用上下文
     * @return true 可用, false 不可用
     */
    public boolean checkVerifyEnable(Context context) {
        return false;
    }

    /**
     * 登录方法，请将登录代码都放入到登录方法中
     */
    public void login(Context context, VerificationCallback listener) {
        if (null != listener) {
            listener.onPlatform(getPlatform());
        }
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin login");
    }

    @Override
    public String toString() {
        return "VerificationPlugin{" +
                "mPluginBean=" + mPluginBean +
                '}';
    }
}
