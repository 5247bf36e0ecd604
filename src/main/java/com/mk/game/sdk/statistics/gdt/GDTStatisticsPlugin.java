/*
 * Sends game events to the GDTAction SDK and its ActionUtils helpers as a StatisticsPlugin.
 * Nothing happens at application creation. active initializes the SDK with the configured IDs and
 * the HardwareWrapper channel, marks the plugin active and logs START_APP. After that, each
 * onResume logs START_APP again, while the role, purchase, login and register calls turn their
 * parameter maps into SDK events. getChannelId reads the channel from the package through
 * ChannelReaderUtil instead.
 */
package com.mk.game.sdk.statistics.gdt;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.plugin.statistics.StatisticsPlugin;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.Hardware;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTStatisticsPlugin extends StatisticsPlugin implements ProguardInterface {

    /**
     * Set once gdtActive has run; AtomicBoolean makes the flag visible to onResume on any thread.
     */
    private AtomicBoolean isActive = new AtomicBoolean(false);

    public static final String KEY_USER_ACTION_SET_ID = "GDT_USER_ACTION_SET_ID";
    public static final String KEY_APP_SECRET_KEY = "GDT_APP_SECRET_KEY";

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);

    }



    @Override
    public void active(Context context, HashMap<String, String> parameters) {
        super.active(context, parameters);
        //SDk初始化
        gdtActive(context);
        //激活上报
        GDTAction.logAction("START_APP");

    }

    @Override
    public void uploadRoleInfo(Context context, HashMap<String, String> parameters) {
        super.uploadRoleInfo(context, parameters);
        // dataType and roleLevel are both parsed before branching, so each must be present and
        // numeric even for a role-creation event, or parseInt throws.
        int dataType = Integer.parseInt(parameters.get("dataType"));
        String roleName = parameters.get("roleName");
        int roleLevel = Integer.parseInt(parameters.get("roleLevel"));
        // 4：创建角色，5：角色升级
        if (dataType == 4) {
            ActionUtils.onCreateRole(roleName);

        } else if (dataType == 5) {
            // Any dataType other than 4 or 5 falls through without reporting anything.
            ActionUtils.onUpdateLevel(roleLevel);
        }

    }

    @Override
    public void purchase(Context context, int payType, HashMap<String, String> parameters) {
        super.purchase(context, payType, parameters);
        String reportMoney = parameters.get("reportMoney");
        String productName = parameters.get("productName");

        JSONObject jsonObject = new JSONObject();
        try {
            // getPurchaseChannel turns the numeric payType into the payment_channel value, and
            // reportMoney goes in unchanged as a string.
            jsonObject.put("payment_channel", getPurchaseChannel(payType));
            jsonObject.put("content_name", productName);
            jsonObject.put("value", reportMoney);
            GDTAction.logAction("PURCHASE", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Context context, HashMap<String, String> parameters) {
        super.login(context, parameters);
        String loginType = parameters.get("loginType");
        String userId = parameters.get("userId");

        // At most the first 32 characters; a shorter userId is used whole, and a missing one stays
        // null.
        String uniqueId = userId == null ? null : userId.substring(0, Math.min(32, userId.length()));
        Log.e("MKGameSDK", "userId = " + uniqueId);

        // Login is reported as successful every time, and the truncated ID, possibly null, becomes
        // the SDK's user unique ID.
        ActionUtils.onLogin(loginType, true);
        GDTAction.setUserUniqueId(uniqueId);
    }

    @Override
    public void register(Context context, HashMap<String, String> parameters) {
        super.register(context, parameters);
        String registerType = parameters.get("registerType");
        ActionUtils.onRegister(registerType, true);
    }


    @Override
    public String getChannelId(Context context) {
        // The channel comes from the package through ChannelReaderUtil, a different source from
        // the HardwareWrapper channel that gdtActive passes to init.
        return ChannelReaderUtil.getChannel(context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // Resume events are not reported until active has initialized the SDK.
        if (!isActive.get()) {
            return;
        }
        reportAppStart();
    }

    private void gdtActive(Context context) {
        //SDk初始化
        String userActionSetId = Hardware.getString(context, KEY_USER_ACTION_SET_ID);
        String appSecretKey = Hardware.getString(context, KEY_APP_SECRET_KEY);
        String channelId = HardwareWrapper.getInstance().getChannelId();
        Log.w("MKGameSDK", "userActionSetId:" + userActionSetId);
        Log.w("MKGameSDK", "channelId:" + channelId);
        GDTAction.init(context, userActionSetId, appSecretKey, ChannelType.CHANNEL_TENCENT, channelId);
        isActive.set(true);
    }

    private void reportAppStart() {
        GDTAction.logAction("START_APP");
    }
}
