/*
 * Gson-mapped list of statistics plugin descriptions read from the "plugin" key, each entry naming
 * a class to load. invokeGetInstance turns an entry into a live StatisticsPlugin: it loads the
 * class by name, prefers a static getInstance method and falls back to the no-argument
 * constructor. It then links the plugin back to the entry that produced it. Failures are logged
 * and yield null rather than throwing.
 */
package com.mk.game.lib.core.plugin.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 统计插件集合
 */
public class PluginBeanList implements Serializable {
    @SerializedName("plugin")
    private List<PluginBean> mPluginBeans;

    public List<PluginBean> getPluginBeans() {
        return mPluginBeans;
    }


    public static class PluginBean implements Serializable {
        @SerializedName("pluginName")
        private String pluginName;
        @SerializedName("className")
        private String className;
        @SerializedName("description")
        private String description;
        @SerializedName("version")
        private String version;

        public String getClassName() {
            return className;
        }

        public String getDescription() {
            return description;
        }

        public String getPluginName() {
            return pluginName;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Returns null for an empty class name, an unloadable class, or a result that cannot be
         * created or cast, so callers must check for null.
         */
        public StatisticsPlugin invokeGetInstance() {

            if (TextUtils.isEmpty(getClassName())) {
                Log.w("MKGameSDK", "statisticsPlugin invokeGetInstance: the className is blank");
                return null;
            }

            // If the class is not found this stays null, and the reflective call below fails into
            // the general catch, which leaves plugin null.
            Class<?> clazz = null;
            try {
                clazz = Class.forName(getClassName());
            } catch (ClassNotFoundException e) {
                Log.w("MKGameSDK", "statisticsPlugin invokeGetInstance: do not find " + getClassName());
            }

            StatisticsPlugin plugin = null;
            try {
                // getDeclaredMethod looks only at the named class itself, not its superclasses,
                // and invoke with a null receiver treats the method as static.
                Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);
                plugin = (StatisticsPlugin)getInstanceMethod.invoke(null);
            } catch (NoSuchMethodException e) {
                try {
                    // Only a missing getInstance leads here; other getInstance failures go to the
                    // outer catch without trying the constructor.
                    plugin = (StatisticsPlugin)clazz.newInstance();
                } catch (Exception ex) {
                    Log.w("MKGameSDK", "statisticsPlugin glass.newInstance(): do not find " + getClassName());
                }
            } catch (Exception e) {
                Log.w("MKGameSDK", "statisticsPlugin glass.getInstance(): do not find " + getClassName());
            }

            if (plugin == null) {
                Log.w("MKGameSDK", "statisticsPlugin: " + getClassName() + " is empty.");
            } else {
                // Back-link set only on success, so a plugin can read its own name, class and
                // version.
                plugin.mPluginBean = this;
            }

            return plugin;
        }

        @Override
        public String toString() {
            return "PluginBean{" +
                    "pluginName='" + pluginName + '\'' +
                    ", className='" + className + '\'' +
                    ", description='" + description + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
