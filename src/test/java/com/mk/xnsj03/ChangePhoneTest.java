package com.mk.xnsj03;

import static com.mk.xnsj03.FloaterTest.text;
import static com.mk.xnsj03.FloaterTest.type;
import static org.junit.Assert.*;

import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;

import org.junit.Test;

public class ChangePhoneTest extends AppTest {
    /**
     * Shared by both steps: it waits until the server holds a code for the phone, then confirms
     * with that code. It waits again until the server logs a call at the given path, then runs 300
     * ms more so the app can handle the answer.
     */
    private void confirmWithCode(MKFloaterActivity floater, String phone, String path) {
        AppDriver.view(floater, "monkey_btn_captcha").performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getLastSmsCode(phone) != null, 5000));
        type(floater, "monkey_et_captcha", app.server.getLastSmsCode(phone));
        AppDriver.view(floater, "monkey_btn_confirm").performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getLastCall(path) != null, 5000));
        AppDriver.run(300);
    }

    @Test
    public void oldPhoneIsVerifiedThenTheNewOneReplacesIt() {
        app.server.addUser("player01", "secret1");
        // The number is set before login, so the center opens in change mode with this number
        // filled in.
        app.server.setPhone("player01", "13800138000");
        MKFloaterActivity floater = FloaterTest.openUserCenter(app, "player01", "secret1");
        assertEquals("更换手机", text(floater, "monkey_btn_bind_phone"));
        AppDriver.view(floater, "monkey_btn_bind_phone").performClick();
        assertEquals("13800138000", text(floater, "monkey_et_phone"));
        confirmWithCode(floater, "13800138000", "/portal/user/checkOldPhone");

        // The confirm button's new label shows the flow has moved on to the step for the new
        // number.
        assertEquals("确认更换", text(floater, "monkey_btn_confirm"));
        type(floater, "monkey_et_phone", "13900139000");
        confirmWithCode(floater, "13900139000", "/portal/user/checkNewPhone");

        assertTrue(AppDriver.view(floater, "monkey_btn_quit_game").isShown());
        // Two SMS sends, one for each step.
        assertEquals(2, app.server.getCalls("/portal/user/sendCommonSMS").size());
        String uid = CurrentLoginedUser.getInstance().getValue(1);
        assertEquals("13900139000", new UserDao(floater).getUserById(uid).getPhone());
        // The current user's value at key 19 must also hold the new number.
        assertEquals("13900139000", CurrentLoginedUser.getInstance().getValue(19));
    }
}
