package com.mk.xnsj03;

import static com.mk.xnsj03.FloaterTest.text;
import static com.mk.xnsj03.FloaterTest.type;
import static org.junit.Assert.*;

import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;

import org.junit.Test;

public class BindPhoneTest extends AppTest {
    @Test
    public void phoneIsBoundWithTheCodeTheServerSent() {
        MKFloaterActivity floater = FloaterTest.openUserCenter(app, "player01", "secret1");
        assertTrue(AppDriver.view(floater, "monkey_view_red_dot").isShown());
        AppDriver.view(floater, "monkey_btn_bind_phone").performClick();
        type(floater, "monkey_et_phone", "13800138000");
        AppDriver.view(floater, "monkey_btn_captcha").performClick();
        // A disabled captcha button means the countdown has started.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.view(floater, "monkey_btn_captcha").isEnabled(), 5000));
        assertTrue(text(floater, "monkey_btn_captcha").endsWith("秒后重新获取"));
        type(floater, "monkey_et_captcha", app.server.getLastSmsCode("13800138000"));
        AppDriver.view(floater, "monkey_btn_confirm").performClick();

        // The bind flow counts as done once the center's quit-game button shows again.
        assertTrue(AppDriver.waitFor(() -> AppDriver.view(floater, "monkey_btn_quit_game").isShown(), 5000));
        assertEquals("更换手机", text(floater, "monkey_btn_bind_phone"));
        assertFalse("the loading spinner is gone", AppDriver.latestDialog().isShowing());
        assertFalse(AppDriver.view(floater, "monkey_view_red_dot").isShown());
        // The current user's value at key 17 must now read "false".
        assertEquals("false", CurrentLoginedUser.getInstance().getValue(17));
        assertEquals("13800138000", app.server.getLastCall("/portal/user/bindPhone").params.get("phoneNum"));
    }
}
