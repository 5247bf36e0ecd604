/*
 * Turns on WeChat login on the server and checks three things. The login screen registers its
 * WeChat refresh receiver as exported, and tapping WeChat login without the app installed shows a
 * toast. The manifest's WXEntryActivity points at MKVerificationActionActivity, which is then
 * given a successful auth reply whose code must reach the login request with loginType 2.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mk.game.lib.core.plugin.verification.platform.wx.ui.activity.MKVerificationActionActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeChatLoginTest extends AppTest {
    /**
     * Without the WeChat app the page says so; WeChat's reply, delivered to the manifest's
     * .wxapi.WXEntryActivity, logs in with its code.
     */
    @Test
    public void weChatReplyCodeLogsIn() {
        app.server.setOpenWechatLogin(true);
        MKLoginActivity login = app.openLogin();
        // targetSdk 34 refuses a runtime receiver that does not say whether it is exported.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(r ->
                r.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                        && (r.flags & Context.RECEIVER_EXPORTED) != 0));
        view(login, "monkey_tv_wechat_login").performClick();
        assertEquals("您还未安装微信客户端", lastToast());

        // Addressed by class name, as WeChat's reply would be; resolveActivity then yields the
        // alias entry, whose targetActivity names the real class.
        Intent reply = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mk.xnsj03.wxapi.WXEntryActivity");
        assertEquals(MKVerificationActionActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(reply, 0).activityInfo.targetActivity);
        MKVerificationActionActivity entry = Robolectric.buildActivity(MKVerificationActionActivity.class, reply).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // 0 is WeChat's success code (ERR_OK), so the reply counts as a granted login.
        resp.errCode = 0;
        resp.transaction = "mk_wx_login";
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        // loginType 2 is the code login; the server makes or finds the account named after that
        // code.
        assertEquals("2", app.loginParam("loginType"));
        assertEquals("wx-code-1", app.loginParam("code"));
    }
}
