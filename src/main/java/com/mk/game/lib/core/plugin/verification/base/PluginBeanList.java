/*
 * Maps a serialized plugin list, read through Gson's SerializedName keys "plugin", "className" and
 * "pluginName", and turns each entry into a live VerificationPlugin by reflection.
 * invokeGetInstance loads the named class and prefers its declared no-argument getInstance method.
 * It falls back to a no-argument constructor, and on success stores the entry back into the
 * plugin's mPluginBean.
 */
package com.mk.game.lib.core.plugin.verification.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 验证插件配置列表
 */
public class PluginBeanList implements Serializable {
    @SerializedName("plugin")
    private List<PluginBean> mPluginBeans;

    public List<PluginBean> getPluginBeans() {
        return mPluginBeans;
    }

    public static class PluginBean implements Serializable {
        @SerializedName("className")
        private String className;
        @SerializedName("pluginName")
        private String pluginName;

        public String getClassName() {
            return className;
        }

        public String getPluginName() {
            return pluginName;
        }

        /**
         * Returns null for a blank class name, a missing class, a failing getInstance or
         * constructor, or a null result.
         */
        public VerificationPlugin invokeGetInstance() {
            if (TextUtils.isEmpty(getClassName())) {
                Log.w("MKGameSDK", "verificationPlugin invokeGetInstance: the className is blank");
                return null;
            }
            VerificationPlugin plugin;
            Class<?> cls = null;
            try {
                // If the class is missing, cls stays null and the getDeclaredMethod call below
                // throws, which the last catch turns into a null result.
                cls = Class.forName(getClassName());
            } catch (ClassNotFoundException ignore) {
                Log.w("MKGameSDK", "verificationPlugin invokeGetInstance: do not find " + getClassName());
            }
            try {
                Method method = cls.getDeclaredMethod("getInstance");
                method.setAccessible(true);
                // getInstance is invoked with a null receiver, so it must be static; a result that
                // is not a VerificationPlugin fails the cast and also ends in null.
                plugin = (VerificationPlugin) method.invoke(null);
            } catch (NoSuchMethodException e) {
                try {
                    plugin = (VerificationPlugin) cls.newInstance();
                } catch (Exception e2) {
                    plugin = null;
                    Log.w("MKGameSDK", "verificationPlugin glass.newInstance(): do not find " + getClassName());
                }
            } catch (Exception e) {
                plugin = null;
                Log.w("MKGameSDK", "verificationPlugin glass.getInstance(): do not find " + getClassName());
            }
            if (plugin == null) {
                Log.w("MKGameSDK", "verificationPlugin: " + getClassName() + " is empty.");
            } else {
                plugin.mPluginBean = this;
            }
            return plugin;
        }

        @Override
        public String toString() {
            return "PluginBean{" +
                    "pluginName='" + pluginName + '\'' +
                    ", className='" + className + '\'' +
                    '}';
        }
    }
}
