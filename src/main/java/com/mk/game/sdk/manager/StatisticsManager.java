/*
 * Reads a JSON plugin list from the assets file at CONFIG_PATH when the single instance is built
 * and keeps each entry by plugin name. An entry becomes a live StatisticsPlugin only when
 * getPlugin is called for its name. Report calls (register, role info, active, purchase, login,
 * logout) go to each live plugin that passes isPluginAllowed, whose answer depends on two server
 * config values. Lifecycle calls go to every live plugin with no such check. Both maps are static,
 * so they are shared by all instances and last for the process. createInstance must run before
 * getInstance returns anything, and getPlugin must run before any of these calls reach a plugin.
 */
package com.mk.game.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.plugin.statistics.PluginBeanList;
import com.mk.game.lib.core.plugin.statistics.StatisticsPlugin;
import com.mk.game.lib.core.utils.JsonParser;

import java.io.File;
import java.util.HashMap;

/**
 * Describe: 统计插件的管理类
 */

public class StatisticsManager {

    /**
     * Relative path inside the app's assets, read through CommonUtil.readAssetFile by loadConfig;
     * the same path appears in the warning getPlugin logs for unknown names.
     */
    private static final String CONFIG_PATH            = "monkey" + File.separator + "statistics_config.json";
    /**
     * Filled by loadConfig from the parsed list. If a plugin name appears twice in the config, the
     * later entry is kept, because put overwrites the earlier one.
     */
    private static       HashMap<String, PluginBeanList.PluginBean> pluginBeans            = new HashMap<>();//用于存放配置的pluginBean
    /**
     * Filled only by getPlugin and only with non-null plugins, so the loops below can call each
     * value directly. Iteration follows HashMap order, which has no defined sequence between
     * plugins.
     */
    private static       HashMap<String, StatisticsPlugin>          plugins                = new HashMap<>();//用于存放pluginName和StatisticsPlugin的对应

    /**
     * Volatile so that the double-checked locking in createInstance makes a fully built instance
     * visible to other threads.
     */
    private        static volatile StatisticsManager instance;

    /**
     * Loads the config into the static pluginBeans map. Each construction adds to that shared map
     * again, so createInstance is the path that limits it to one load.
     */
    public StatisticsManager(Context context) {
        loadConfig(context, CONFIG_PATH);
    }

    /**
     * Returns null until createInstance has completed once.
     */
    public static StatisticsManager getInstance() {
        return instance;
    }

    /**
     * The outer null test avoids locking once the instance exists, and the inner test stops two
     * threads that both saw null from building it twice. Only the first call's context is used to
     * read the config; contexts passed to later calls are ignored.
     */
    public static StatisticsManager createInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 注册：数据初始化
     *
     * @param dataMap 上报的用户信息
     */
    public void register(Context context, HashMap<String, String> dataMap) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            {   //注册一个渠道
                // A disallowed or null plugin is skipped; the plugins after it in HashMap iteration
                // order (which is unspecified) are still registered.
                if (!isPluginAllowed(plugin)) {
                    continue;
                }
                // The same dataMap object is passed to each plugin in turn, so any change one
                // plugin makes to it is seen by the plugins that follow.
                plugin.register(context, dataMap);
            }
        }
    }

    /**
     * 角色信息上报
     *
     * @param dataMap 上报的角色信息
     */
    public void uploadRoleInfo(Context context, HashMap<String, String> dataMap) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Skips only the disallowed plugin; every other plugin still gets the role info.
            if (!isPluginAllowed(plugin)) {
                continue;
            }
            plugin.uploadRoleInfo(context, dataMap);
        }
    }

    /**
     * 活动：上报一个活动事件
     *
     * @param dataMap 描述活动的数据信息
     */
    public void active(Context context, HashMap<String, String> dataMap) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Same skip as the other report methods; delivery order follows HashMap iteration.
            if (!isPluginAllowed(plugin)) {
                continue;
            }
            plugin.active(context, dataMap);
        }
    }

    /**
     * 购买：上报一个购买事件
     *
     * @param purchaseResult 购买事件的类型码
     * @param dataMap        描述购买事件的数据信息
     */
    public void purchase(Context context, int purchaseResult, HashMap<String, String> dataMap) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Same skip; a purchase still reaches the plugins after a disallowed one.
            if (!isPluginAllowed(plugin)) {
                continue;
            }
            // purchaseResult is forwarded unchanged; its meaning is left entirely to each plugin.
            plugin.purchase(context, purchaseResult, dataMap);
        }
    }

    public void login(Context context, HashMap<String, String> dataMap) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Same skip rule as register.
            if (!isPluginAllowed(plugin)) {
                continue;
            }
            plugin.login(context, dataMap);
        }
    }

    public void logout(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Same skip rule as register.
            if (!isPluginAllowed(plugin)) {
                continue;
            }
            plugin.logout(context);
        }
    }

    /**
     * 生命周期函数：onCreate(Application)对该函数的引用
     *
     * @param application 调用此函数的Application
     */
    public void onApplicationCreate(Application application) {
        // Lifecycle methods like this one do not consult isPluginAllowed. Plugins switched off for
        // reporting by the server values still receive every lifecycle callback.
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onApplicationCreate(application);
        }
    }
    /**
     * 生命周期函数：onActivityResult(...)对该函数的引用
     *
     * @param context     调用此函数的Activity
     * @param requestCode 唯一请求码
     * @param resultCode  回调结果
     * @param data        回传数据
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Every plugin receives the same request and result codes; the manager does not check
            // which plugin started the request.
            plugin.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    /**
     * 生命周期函数：onAttachBaseContext(Context)对该函数的引用
     *
     * @param context 调用此函数的Application或Activity
     */
    public void attachBaseContext(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            // Forwards to the plugin's onApplicationAttachBaseContext whether the caller passed an
            // Application or an Activity.
            plugin.onApplicationAttachBaseContext(context);
        }
    }

    /**
     * 生命周期函数：onDestroy()对该函数的引用
     *
     * @param context 调用此函数的Activity
     */
    public void onDestroy(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onDestroy(context);
        }
    }

    /**
     * 生命周期函数：onPause()对该函数的引用
     *
     * @param context 调用此函数的Activity
     */
    public void onPause(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onPause(context);
        }
    }

    /**
     * 生命周期函数：onRestart()对该函数的引用
     *
     * @param context 调用此函数的Activity
     */
    public void onRestart(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onRestart(context);
        }
    }

    /**
     * 生命周期函数：onResume()对该函数的引用
     *
     * @param context 调用此函数的Activity
     */
    public void onResume(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onResume(context);
        }
    }

    /**
     * 生命周期函数：onStop(Context)对该函数的引用
     *
     * @param context 调用此函数的Activity
     */
    public void onStop(Context context) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onStop(context);
        }
    }

    /**
     * 生命周期函数：onRequestPermissionsResult(...)对该函数的引用
     *
     * @param context      调用此函数的Activity
     * @param requestCode  唯一的请求码,标识特定的请求(例如CAMERA_PERMISSION_CODE和LOCATION_PERMISSION_CODE)
     * @param permissions  应用程序申请的权限列表
     * @param grantResults 应用程序的权限授权的结果
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            plugin.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the channel id of whichever plugin the HashMap yields first. With two or more
     * plugins, which one is chosen is not defined. With none, the device-level channel id from
     * HardwareWrapper is returned.
     */
    public String getChannelId(Context context) {
        String channelId;
        for (String pluginName : plugins.keySet()) {
            StatisticsPlugin plugin = plugins.get(pluginName);
            channelId = plugin.getChannelId(context);
            return channelId;
        }
        // Reached only when no plugin has been stored through getPlugin.
        channelId = HardwareWrapper.getInstance().getChannelId();
        return channelId;
    }

    /*===============load plugin config and plugin log core===========================*/

    /**
     * 从$assets路径下读取配置文件，加载各个模块
     */
    @SuppressWarnings("unchecked")
    private void loadConfig(Context context, String path) {
        String result = String.valueOf(CommonUtil.readAssetFile(context, path));
        // When the file reads as empty, parsing is skipped with a warning and both maps stay as
        // they were.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Any exception thrown while parsing or walking the list, including a null parse
                // result, is caught below and only logged, so startup continues.
                PluginBeanList pluginBeanList = JsonParser.getInstance().fromJson(result, PluginBeanList.class);
                if (pluginBeanList.getPluginBeans() == null || pluginBeanList.getPluginBeans().size() == 0) {
                    Log.w("PlaySDK", "statistics_config.json parse error.");
                } else {
                    for (PluginBeanList.PluginBean pluginBean : pluginBeanList.getPluginBeans()) {
                        pluginBeans.put(pluginBean.getPluginName(), pluginBean);
                    }
                    Log.i("PlaySDK", "statistics_config.json parse: \n" + pluginBeans.toString());
                }
            } catch (Exception e) {
                Log.w("PlaySDK", "statistics_config.json parse exception.");
                e.printStackTrace();
            }
        } else {
            Log.w("PlaySDK", "statistics_config.json parse is blank");
        }
    }

    /**
     * Creates the live plugin for a configured name. An unknown name logs a warning and returns
     * null without touching plugins. Otherwise invokeGetInstance supplies the object, which is
     * marked with initPluginSuccess(true) and stored, replacing any plugin kept under that name
     * before. A null from invokeGetInstance is returned but not stored.
     */
    public StatisticsPlugin getPlugin(String pluginName) throws RuntimeException {
        PluginBeanList.PluginBean pluginBean = pluginBeans.get(pluginName);
        if (pluginBean == null) {
            Log.w("PlaySDK", "The statistics plugin [" + pluginName + "] does not exists in " + CONFIG_PATH);
            return null;
        }
        StatisticsPlugin plugin = pluginBean.invokeGetInstance();
        if (plugin != null) {
            plugin.initPluginSuccess(true);
            plugins.put(pluginName, plugin);
        }
        return plugin;
    }

    /**
     * 监测插件是否允许使用
     *
     * @param plugin 插件实例
     * @return true：允许使用该插件;false：不允许
     */
    public boolean isPluginAllowed(StatisticsPlugin plugin) {
        boolean result = false;
        if (plugin == null) {
            return result;
        }
        // Only plugins that report isSupportControlByService depend on the server values. For them
        // the result is false only when key 32 reads as set and key 33 reads as unset. Example: 32
        // = "1" and 33 = "0" gives !true || false = false, so the plugin is skipped. 32 = "1" with
        // 33 unconfigured gives !true || true = true. 32 = "0" gives true whatever 33 holds.
        if (plugin.isSupportControlByService()) {
            //获取服务器的【是否接收数据】标志位
            String isGetDataFlagStr = ConfigWrapper.getInstance().getValue(32);
            boolean isGetDataFlag = false;
            if (!TextUtils.isEmpty(isGetDataFlagStr)) {
                // Only "1" or a case-insensitive "true" counts as set; "0", "yes" or any other
                // text leaves the value false.
                isGetDataFlag = isGetDataFlagStr.equals("1") || isGetDataFlagStr.equalsIgnoreCase("true");
            }
            //获取服务器的【是否上报】标志位，未配置时视为上报
            String isReportFlagStr = ConfigWrapper.getInstance().getValue(33);
            boolean isReportFlag = true;
            if (!TextUtils.isEmpty(isReportFlagStr)) {
                // Unlike the value above, an empty string keeps true here; "0" or "false" turns it
                // false.
                isReportFlag = isReportFlagStr.equals("1") || isReportFlagStr.equalsIgnoreCase("true");
            }
            //满足其中一项即以服务器为准
            result = !isGetDataFlag || isReportFlag;
        } else {
            // Plugins that do not opt into server control are allowed regardless of keys 32 and
            // 33.
            result = true;
        }
        return result;
    }


}
