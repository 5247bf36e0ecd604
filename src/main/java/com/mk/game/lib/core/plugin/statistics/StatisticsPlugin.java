/*
 * Base class for statistics plugins that the SDK drives through app lifecycle, account and
 * purchase events. Each event hook only logs the subclass's simple name under the MKGameSDK tag. A
 * subclass overrides just the events it handles and must supply getChannelId. mPluginBean is
 * filled in by PluginBean.invokeGetInstance, and the init flag holds whatever was last passed to
 * initPluginSuccess.
 */
package com.mk.game.lib.core.plugin.statistics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

public abstract class StatisticsPlugin implements Serializable {

    /**
     * Stays null unless it is set, as invokeGetInstance does when creation succeeds.
     */
    public PluginBeanList.PluginBean mPluginBean;

    /**
     * False until initPluginSuccess(true) is called.
     */
    private boolean isInitPlugin;


    public void onApplicationAttachBaseContext(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onApplicationAttachBaseContext");
    }

    public void onApplicationCreate(Application application) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onApplicationCreate");
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onRequestPermissionsResult");
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onActivityResult");
    }

    public void active(Context context, HashMap<String, String> map) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin active");
    }

    /**
     * The only abstract member, so every concrete plugin must report a channel id for the given
     * context.
     */
    public abstract String getChannelId(Context context);

    public void register(Context context, HashMap<String, String> map) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin register");
    }

    public void purchase(Context context, int channel, HashMap<String, String> map) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin purchase");
    }

    public void realName(Context context, boolean isRealOn) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin realName:" + isRealOn);
    }

    public void uploadRoleInfo(Context context, HashMap<String, String> map) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin uploadRoleInfo");
    }

    public void login(Context context, HashMap<String, String> map) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin login");
    }

    public void logout(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin logout");
    }

    public void onResume(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onResume");
    }

    public void onPause(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onPause");
    }

    public void onStop(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onStop");
    }

    public void onDestroy(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onDestroy");
    }

    public void onRestart(Context context) {
        Log.d("MKGameSDK", getClass().getSimpleName() + " plugin onRestart");
    }

    /**
     * Maps payment type codes to channel names: 2 gives "ali", 1 gives "wechat", and any other
     * value, such as 0 or 3, gives "unknow".
     */
    public String getPurchaseChannel(int payType) {
        if (2 == payType) {
            return "ali";
        } else if (1 == payType) {
            return "wechat";
        } else {
            return "unknow";
        }
    }

    @Override
    public String toString() {
        // Includes the linked bean's own toString, so the log shows the plugin's name, class,
        // description and version.
        return "StatisticsPlugin{" +
                "mPluginBean=" + mPluginBean +
                ", isInitPlugin=" + isInitPlugin +
                '}';
    }

    /**
     * Synchronized so concurrent callers set the flag one at a time; the last call wins, so a
     * later false report clears an earlier success.
     */
    public synchronized void initPluginSuccess(boolean isInitSuccess){
        isInitPlugin = isInitSuccess;
    }

    public boolean isInitPlugin(){
        return isInitPlugin;
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean isSupportControlByService(){
        return true;
    }

}
