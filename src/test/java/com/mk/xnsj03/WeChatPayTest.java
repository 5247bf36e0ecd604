/*
 * Logs in, opens the payment sheet and pays with the preselected channel while no WeChat app is
 * present. That must show a toast and create no order. A successful PayResp is then given to the
 * activity behind the WXPayEntryActivity alias, and the page callback must get code 0 while both
 * the sheet and that activity finish.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.game.sdk.ui.activity.MKWeChatPayActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeChatPayTest extends AppTest {
    /**
     * With no WeChat app the sheet says so and orders nothing; WeChat's pay reply, delivered to
     * the app's WXPayEntryActivity, reaches the sheet and the page's callback.
     */
    @Test
    public void weChatPayReplyReachesThePage() throws Exception {
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        MKPaymentActivity sheet = page.openPaymentSheet("onPay");
        view(sheet, "monkey_btn_pay").performClick();
        // The toast carries its own view, so its text is found inside that view.
        assertEquals("请先安装微信", find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertNull(app.server.getLastCall("/portal/pay/order"));

        Intent reply = new Intent().setClassName(sheet, "com.mk.xnsj03.wxapi.WXPayEntryActivity");
        ActivityInfo entry = sheet.getPackageManager().getActivityInfo(reply.getComponent(), 0);
        assertEquals(MKWeChatPayActivity.class.getName(), entry.targetActivity);
        MKWeChatPayActivity weChat = Robolectric.buildActivity(MKWeChatPayActivity.class, reply).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx-prepay";
        weChat.onResp(resp);

        assertEquals(0, page.callback("onPay").getInt("code"));
        assertTrue(sheet.isFinishing());
        // The WeChat activity finishes after the sheet, so the loop runs for 200 ms before it is
        // checked.
        run(200);
        assertTrue(weChat.isFinishing());
    }
}
