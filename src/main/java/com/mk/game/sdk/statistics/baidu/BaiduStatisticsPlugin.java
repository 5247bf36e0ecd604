/*
 * Reports lifecycle, permission, purchase and registration events to the BaiduAction SDK as a
 * StatisticsPlugin. onApplicationCreate initializes the SDK from configuration values read through
 * Hardware. Later calls forward permission results or log PURCHASE and REGISTER actions. active
 * adds nothing beyond the parent call, and the channel ID comes from HardwareWrapper.
 */
package com.mk.game.sdk.statistics.baidu;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.plugin.statistics.StatisticsPlugin;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.Hardware;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduStatisticsPlugin extends StatisticsPlugin implements ProguardInterface {

    public static final String KEY_BAIDU_USER_ACTION_SET_ID = "BAIDU_USER_ACTION_SET_ID";
    //需要调用百度官方配置的key
    public static final String KEY_BAIDU_APP_SECRET_KEY = "BAIDU_APP_SECRET_KEY";

    @Override
    public boolean isSupportControlByService() {
        return false;
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        baiduSDKInit(application);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        // The whole result arrays are forwarded once, and only when READ_PHONE_STATE is among the
        // requested permissions; other permission results are not passed on.
        for(int i=0;i<permissions.length;i++){
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
                    BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
                    break;

            }
        }

    }

    @Override
    public void active(Context context, HashMap<String, String> parameters) {
        super.active(context, parameters);

    }

    @Override
    public void purchase(Context context, int payType, HashMap<String, String> parameters) {
        super.purchase(context, payType, parameters);
        try {
            // reportMoney is put as the raw string; if the key is missing, put with a null value
            // leaves purchase_money out of the object.
            String reportMoney = parameters.get("reportMoney");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("purchase_money", reportMoney);

            BaiduAction.logAction("PURCHASE", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(Context context, HashMap<String, String> parameters) {
        super.register(context, parameters);
        BaiduAction.logAction("REGISTER");
    }

    private void baiduSDKInit(Application application){
        //获取百度的UserActionSetId
       long userActionSetId = Hardware.getLong(application,KEY_BAIDU_USER_ACTION_SET_ID,-1L);
       // The set ID was read as a long with -1L as the fallback, and this logs that value before
       // init uses it.
       Log.w("MKGameSDK","baidu userActionSetId = " + userActionSetId);
       //从配置中获取AppSecretKey
       String appSecretKey = Hardware.getString(application,KEY_BAIDU_APP_SECRET_KEY);
       //开启SDK日志
       BaiduAction.setPrintLog(true);
       //初始化百度行为数据SDK
        BaiduAction.init(application,userActionSetId,appSecretKey);

        //设置激活间隔，单位为s
        BaiduAction.setActivateInterval(application,30);
        //6.0以下系统无运行时权限，直接按已授权（READ_PHONE_STATE）上报
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 no runtime permission callback arrives, so a granted READ_PHONE_STATE
            // result with request code 1024 is reported directly.
            BaiduAction.onRequestPermissionsResult(1024,new String[]{Manifest.permission.READ_PHONE_STATE},new int[]{PackageManager.PERMISSION_GRANTED});
        }
        //设置用户隐私协议的策略，1：表示同意,0表示不同意
        BaiduAction.setPrivacyStatus(1);
        
    }

    @Override
    public String getChannelId(Context context) {
        return HardwareWrapper.getInstance().getChannelId();
    }
}
