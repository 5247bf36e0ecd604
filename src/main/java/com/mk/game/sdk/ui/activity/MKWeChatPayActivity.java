/*
 * Receives WeChat Open SDK callbacks from the intent it was launched or re-launched with, and
 * relays each response's fields to the host app as a broadcast restricted to its own package.
 * handleIntent dispatches to onReq or onResp, and onResp finishes the activity 50 ms after sending
 * the broadcast.
 */
package com.mk.game.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.sdk.manager.ModuleManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MKWeChatPayActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is shrunk to zero width with wrapped height. Failures here are ignored
        // because the activity only relays a result.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = 0;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
        } catch (Exception e) {
            // layout adjustment is optional
        }

        // The API is created with the value the configuration holds under key 21, before
        // handleIntent routes the launch intent to onReq or onResp.
        this.wxApi = WXAPIFactory.createWXAPI(this, ConfigWrapper.getInstance().getValue(21));
        this.wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        if (this.wxApi != null) {
            // Detaching releases the SDK's hold on this activity before it is destroyed.
            this.wxApi.detach();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the callback being handled
        // now.
        this.setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The receiver must register for this exact action. setPackage limits delivery to the host
        // app's own package.
        Intent intent = new Intent("com.monkey.android.cf6c84607854c3d4ac70ba2e5184c110.action");
        intent.setPackage(ApplicationContextHelper.getInstance().getContext().getPackageName());
        // Type 1 carries parameters 0 through 3 for every response. Parameters 4 through 7 are
        // present only when the response is a PayResp, so receivers must tolerate their absence.
        intent.putExtra("_action_type_", 1);
        String openId = baseResp.openId;
        int errCode = baseResp.errCode;
        String errStr = baseResp.errStr;
        String transaction = baseResp.transaction;
        intent.putExtra("_action_parameter_0_", openId);
        intent.putExtra("_action_parameter_1_", errCode);
        intent.putExtra("_action_parameter_2_", errStr);
        intent.putExtra("_action_parameter_3_", transaction);
        if (baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
            int type = baseResp.getType();
            String prepayId = payResp.prepayId;
            String returnKey = payResp.returnKey;
            String extData = payResp.extData;
            intent.putExtra("_action_parameter_4_", type);
            intent.putExtra("_action_parameter_5_", prepayId);
            intent.putExtra("_action_parameter_6_", returnKey);
            intent.putExtra("_action_parameter_7_", extData);
        }

        ApplicationContextHelper.getInstance().getContext().sendBroadcast(intent);
        // Finishing is posted 50 ms later on the main handler instead of being done immediately.
        ModuleManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MKWeChatPayActivity.this.finish();
            }
        }, 50L);
    }
}
