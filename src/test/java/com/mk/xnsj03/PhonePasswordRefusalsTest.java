/*
 * Opens the user center and checks three refusals. A wrong bind code shows the server's message
 * and leaves the bind screen and the user's value under key 17 unchanged. Mismatched new passwords
 * are refused locally. A wrong original password is refused by the server, and the user stays
 * logged in.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.FloaterTest.text;
import static com.mk.xnsj03.FloaterTest.type;
import static org.junit.Assert.*;

import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;

import org.junit.Test;

public class PhonePasswordRefusalsTest extends AppTest {
    @Test
    public void wrongCodeAndBadPasswordsAreRefusedWithTheirMessages() {
        MKFloaterActivity floater = FloaterTest.openUserCenter(app, "player01", "secret1");
        AppDriver.view(floater, "monkey_btn_bind_phone").performClick();
        type(floater, "monkey_et_phone", "13800138000");
        AppDriver.view(floater, "monkey_btn_captcha").performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getLastSmsCode("13800138000") != null, 5000));
        // Picks a code sure to differ from the texted one: if the server texted 000000 the test
        // types 111111, otherwise 000000.
        String wrong = app.server.getLastSmsCode("13800138000").equals("000000") ? "111111" : "000000";
        type(floater, "monkey_et_captcha", wrong);
        AppDriver.view(floater, "monkey_btn_confirm").performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(AppDriver.lastToast()), 5000));
        // The confirm button must still read 绑定, which shows the bind screen stayed open.
        assertEquals("绑定", text(floater, "monkey_btn_confirm"));
        assertEquals("true", CurrentLoginedUser.getInstance().getValue(17));

        // Back leaves the bind screen for the user center, where the password screen is opened.
        AppDriver.view(floater, "monkey_iv_back").performClick();
        AppDriver.view(floater, "monkey_btn_modify_password").performClick();
        type(floater, "monkey_et_origin_password", "secret1");
        type(floater, "monkey_et_new_password", "newpw1");
        type(floater, "monkey_et_confirm_password", "newpw2");
        AppDriver.view(floater, "monkey_btn_confirm").performClick();
        assertEquals("两次输入的新密码不一致", AppDriver.lastToast());
        // The mismatch is caught before any change-password request reaches the server.
        assertNull(app.server.getLastCall("/portal/user/changePwd"));

        // The original password is now wrong and the confirmation now matches newpw1, so only the
        // server can refuse it.
        type(floater, "monkey_et_origin_password", "secret9");
        type(floater, "monkey_et_confirm_password", "newpw1");
        AppDriver.view(floater, "monkey_btn_confirm").performClick();
        assertTrue(AppDriver.waitFor(() -> "原密码错误".equals(AppDriver.lastToast()), 5000));
        assertFalse(floater.isFinishing());
        // A refused password change must not log the user out.
        assertTrue(ModuleManager.getInstance().isLoggedIn());
    }
}
