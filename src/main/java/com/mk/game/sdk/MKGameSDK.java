/*
 * Static entry points that a game calls for the SDK. Most calls check that the Activity and
 * parameters are not null, throwing ParametersException, then delegate to the ModuleManager
 * instance. Activity lifecycle and permission callbacks are forwarded to StatisticsManager.
 * uploadRoleInfo also checks initialization and login state and reports a failed check as an
 * EventPublisher event rather than an exception. Channel and game ids come from HardwareWrapper,
 * and the version values come from ModuleManager.
 */
package com.mk.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mk.game.permission.PermissionHelper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.sdk.helper.EventInfoHelper;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.manager.StatisticsManager;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.exception.ParametersException;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.open.parameters.RoleInfoParameters;

import java.util.HashMap;

public class MKGameSDK {
    /**
     * The activity is checked before the parameters, so when both are null the exception names the
     * activity.
     */
    public static void initialize(Activity activity, InitializeParameters parameters) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null");
        } else if (parameters == null) {
            throw new ParametersException("parameters is null");
        } else {
            ModuleManager.getInstance().initialize(activity, parameters);
        }
    }

    public static void onApplicationCreate(Application application) {
        ModuleManager.getInstance().onApplicationCreate(application);
    }

    /**
     * Only the statistics part is set up here, using the base context that the Application
     * receives before onCreate.
     */
    public static void onApplicationAttachBaseContext(Context baseContext) {
        ModuleManager.getInstance().initStatistics(baseContext);
    }

    public static void registerSDKEventReceiver(SDKEventReceiver receiver) {
        ModuleManager.getInstance().addEventReceiver(receiver);
    }

    public static void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        ModuleManager.getInstance().removeEventReceiver(receiver);
    }

    /**
     * Only null is checked here; initialization and login state are left to ModuleManager, unlike
     * in uploadRoleInfo.
     */
    public static void login(Activity activity) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null");
        } else {
            ModuleManager.getInstance().login(activity);
        }
    }

    public static void logout(Activity activity) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null");
        } else {
            ModuleManager.getInstance().logout(activity);
        }
    }

    public static void uploadRoleInfo(Activity activity, RoleInfoParameters parameters) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null！");
        } else if (parameters == null) {
            throw new ParametersException("parameters is null！");
        } else {
            ModuleManager manager = ModuleManager.getInstance();
            // Being uninitialized is checked before being logged out, so an uninitialized SDK
            // publishes only ON_NOT_INIT; either event ends the call without uploading.
            if (!ModuleManager.isInitialized()) {
                EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT,"未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            } else if (!manager.isLoggedIn()) {
                EventPublisher.instance().publish(SDKEventKey.ON_NOT_LOGIN,"没有登录");
            } else {
                int eventType = parameters.getDataType();
                // Only data type 4 is also passed to EventInfoHelper, before the upload below;
                // every data type is uploaded.
                if (eventType == 4) {
                    EventInfoHelper.getInstance().reportEvent(activity, eventType);
                }

                // All values are strings; the int data type is turned into text by concatenation,
                // for example 4 becomes "4", and the other getters' values go in as returned.
                HashMap<String, String> params = new HashMap();
                params.put("dataType", parameters.getDataType() + "");
                params.put("serverId", parameters.getServerId());
                params.put("serverName", parameters.getServerName());
                params.put("roleId", parameters.getRoleId());
                params.put("roleName", parameters.getRoleName());
                params.put("roleLevel", parameters.getRoleLevel());
                StatisticsManager.getInstance().uploadRoleInfo(activity, params);
            }
        }
    }

    public static void pay(Activity activity, PaymentParameters parameters) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null");
        } else if (parameters == null) {
            throw new ParametersException("parameters is null");
        } else {
            // The whole parameters object is logged at debug level through its toString before the
            // purchase is delegated.
            Log.d("MKGameSDK","purchase params = " + parameters.toString());
            ModuleManager.getInstance().pay(activity, parameters);
        }
    }

    /**
     * onCreate, onStart and onNewIntent only fetch the ModuleManager instance and pass nothing on.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        ModuleManager manager = ModuleManager.getInstance();
    }

    /**
     * This and the other Activity callbacks that follow pass the Activity to the matching
     * StatisticsManager method.
     */
    public static void onStop(Activity activity) {
        ModuleManager manager = ModuleManager.getInstance();
        StatisticsManager.getInstance().onStop(activity);
    }

    public static void onStart(Activity activity) {
        ModuleManager.getInstance();
    }

    public static void onResume(Activity activity) {
        ModuleManager.getInstance().onResume(activity);
    }

    /**
     * The activity is null-checked, then ModuleManager.exitGame handles the exit.
     */
    public static void exit(Activity activity) throws ParametersException {
        if (activity == null) {
            throw new ParametersException("activity is null");
        } else {
            ModuleManager manager = ModuleManager.getInstance();
            manager.exitGame(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ModuleManager manager = ModuleManager.getInstance();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ModuleManager manager = ModuleManager.getInstance();
        StatisticsManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRestart(Activity activity) {
        ModuleManager manager = ModuleManager.getInstance();
        StatisticsManager.getInstance().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        ModuleManager manager = ModuleManager.getInstance();
        StatisticsManager.getInstance().onDestroy(activity);
    }

    /**
     * Statistics are told of the pause first; adjustAssistor runs only while a user is logged in.
     */
    public static void onPause(Activity activity) {
        ModuleManager manager = ModuleManager.getInstance();
        StatisticsManager.getInstance().onPause(activity);
        if (manager.isLoggedIn()) {
            manager.adjustAssistor();
        }

    }

    /**
     * The returned id comes from HardwareWrapper, not from the ModuleManager instance fetched on
     * the next line; gameId works the same way.
     */
    public static String channelId() {
        ModuleManager manager = ModuleManager.getInstance();
        return HardwareWrapper.getInstance().getChannelId();
    }

    public static String gameId() {
        ModuleManager manager = ModuleManager.getInstance();
        return HardwareWrapper.getInstance().getGameId();
    }

    /**
     * Both version values are read from ModuleManager's static methods.
     */
    public static String versionName() {
        return ModuleManager.versionName();
    }

    public static int versionCode() {
        return ModuleManager.versionCode();
    }

    /**
     * Always returns false, so the SDK never reports the key event as consumed.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Empty; the SDK takes no action on back press.
     */
    public static void onBackPressed(Activity activity) {
    }

    /**
     * PermissionHelper gets only the request code and grant results, while StatisticsManager also
     * gets the permission names.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ModuleManager moduleManager = ModuleManager.getInstance();
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, grantResults);
        StatisticsManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
