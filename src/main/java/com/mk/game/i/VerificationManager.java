/*
 * Loads plugin descriptions for login verification from a JSON asset into a static name-keyed map
 * when the singleton is first built. initPlugins later turns each description into a plugin object
 * through invokeGetInstance and sets the loaded flag. getPlugin translates a platform number into
 * a plugin name and answers only after that flag is set, and startPlugins calls init on every
 * plugin created so far. The call order is getOrCreate, then initPlugins, then getPlugin or
 * startPlugins, and getInstance returns null until getOrCreate has run once.
 */
package com.mk.game.i;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.plugin.verification.base.PluginBeanList;
import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.utils.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 不同的登录插件管理器
 */
public class VerificationManager {

    /**
     * Path is relative to the APK assets root, as read by CommonUtil.readAssetFile.
     */
    private static final String CONFIG_PATH = "monkey" + File.separator + "verification_config.json";

    /**
     * Both maps are static, so their contents belong to the class rather than to the instance.
     * pluginBeans holds the parsed descriptions and plugins holds only the objects that were
     * actually created.
     */
    private static HashMap<String, PluginBeanList.PluginBean> pluginBeans = new HashMap<>();
    private static HashMap<String, VerificationPlugin> plugins = new HashMap<>();
    /**
     * Set only at the end of initPlugins. getPlugin returns null while it is false, and
     * initPlugins uses it to run just once.
     */
    private boolean loaded;
    /**
     * volatile lets the unlocked first check in getOrCreate see a fully constructed instance once
     * another thread has published it.
     */
    private static volatile VerificationManager instance = null;

    private VerificationManager(Context context) {
        loadConfig(context, CONFIG_PATH);
    }

    public static VerificationManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking means only the first caller's context is used to read the config, and
     * later contexts are ignored.
     */
    public static VerificationManager getOrCreate(Context context) {
        if (instance == null) {
            synchronized (VerificationManager.class) {
                if (instance == null) {
                    instance = new VerificationManager(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(Context context, String path) {
        // readAssetFile returns an empty builder when the asset cannot be opened, so a missing
        // file reaches the blank branch below instead of throwing.
        String config = String.valueOf(CommonUtil.readAssetFile(context, path));
        if (!TextUtils.isEmpty(config)) {
            try {
                PluginBeanList pluginConfig = JsonParser.getInstance().fromJson(config, PluginBeanList.class);
                // A null or empty plugin list is logged as a parse error and leaves pluginBeans
                // untouched.
                if (pluginConfig.getPluginBeans() != null
                        && pluginConfig.getPluginBeans().size() != 0) {

                    for (PluginBeanList.PluginBean pluginBean : pluginConfig.getPluginBeans()) {
                        // Entries are keyed by plugin name, so if two entries share a name the
                        // later one replaces the earlier.
                        pluginBeans.put(pluginBean.getPluginName(), pluginBean);
                    }
                    Log.i("MKGameSDK", "verification_config.json parse: \n" + pluginBeans.toString());
                } else {
                    Log.w("MKGameSDK", "verification_config.json parse error.");
                }
            } catch (Exception e) {
                Log.w("MKGameSDK", "verification_config.json parse exception.");
                e.printStackTrace();
            }
        } else {
            Log.w("MKGameSDK", "verification_config.json parse is blank");
        }
    }

    /**
     * Synchronized together with the loaded check, so concurrent or repeated calls create plugins
     * only once.
     */
    public synchronized void initPlugins() {
        if (loaded) {
            return;
        }
        for (String pluginName : pluginBeans.keySet()) {
            PluginBeanList.PluginBean bean = pluginBeans.get(pluginName);
            if (bean == null) {
                Log.w("MKGameSDK", "The Verification plugin ["+ pluginName + "] does not exists in " + CONFIG_PATH);
                continue;
            }
            // A description whose factory returns null is skipped, so getPlugin then returns null
            // for that name.
            VerificationPlugin plugin = bean.invokeGetInstance();
            if (plugin != null) {
                plugins.put(pluginName,plugin);
            }
        }
        loaded = true;
    }

    public VerificationPlugin getPlugin(int platform){
        String pluginName = "";
        switch (platform){
            // The platform number picks the map key: 17 becomes "wx" and 33 becomes "jg". For
            // example, getPlugin(17) after initPlugins returns plugins.get("wx"), which is null if
            // no "wx" plugin was created.
            case 17:
                pluginName = "wx";
                break;
            case 33:
                pluginName = "jg";
                break;
            default:
                // Any other number becomes a fixed placeholder name, which is looked up like any
                // other key.
                pluginName = "未知类型";
                break;
        }
        if (!loaded) {
            Log.w("MKGameSDK", "getPlugin: "+pluginName+"VerificationPlugin not loaded yet");
            return null;
        }
        return plugins.get(pluginName);
    }

    /**
     * Before initPlugins has run the map is empty and nothing is started. Each created plugin
     * receives the same context.
     */
    public void startPlugins(Context context){
        Iterator iterator = plugins.keySet().iterator();
        while (iterator.hasNext()){
            String key = (String) iterator.next();
            plugins.get(key).init(context);
        }
    }
}
