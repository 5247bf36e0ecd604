/*
 * Receives WeChat's replies through the OpenSDK's handleIntent, which calls back onReq or onResp
 * on this activity. onResp passes the response to the callback currently held by WechatLoginHelper
 * and then closes the activity without a transition animation. WechatLoginHelper.api must already
 * be set by initApi before this activity starts.
 */
package com.mk.game.lib.core.plugin.verification.platform.wx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.mk.game.lib.core.plugin.verification.platform.wx.helper.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class MKVerificationActionActivity extends Activity implements IWXAPIEventHandler {

    private void logEvent(String msg) {
        Log.w("MKGameSDK", "MKVerificationActionActivity" + " - " + msg + "  " + this.hashCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginHelper wechatHelper = WechatLoginHelper.getInstance();
        // Handing the launch intent to the SDK is what triggers onReq or onResp; the activity
        // stays open until onResp or a new intent finishes it.
        wechatHelper.api.handleIntent(getIntent(), this);
        logEvent("onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logEvent("onNewIntent");
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        WechatLoginHelper wechatHelper = WechatLoginHelper.getInstance();
        wechatHelper.api.handleIntent(intent, this);
        // Finished even when the new intent yields no response.
        finishActivity();
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        logEvent("onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatLoginHelper.ResultCallback callback = WechatLoginHelper.getInstance().callback;
        // No callback means no login is pending, so the response is only logged and dropped.
        if (callback != null) {
            callback.processResult(baseResp);
        }
        logEvent("onResp");
        finishActivity();
    }

    private void finishActivity() {
        // isDestroyed exists only from API 17, so older versions check just isFinishing; either
        // way finish runs at most once, and the zero transition hides the closing animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !isDestroyed()) {
                finish();
                overridePendingTransition(0, 0);
            }
        } else {
            if (!isFinishing()) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }
}
