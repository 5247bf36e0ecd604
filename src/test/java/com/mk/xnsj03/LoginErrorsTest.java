/*
 * Drives the login form through rejected input. Empty phone and code fields raise a toast and send
 * no request. A wrong code or password shows the server's message and keeps the form open. The
 * register button fills in a generated account that then logs in.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;

public class LoginErrorsTest extends AppTest {
    private void type(MKLoginActivity login, String id, String text) {
        ((EditText) view(login, id)).setText(text);
    }

    private void click(MKLoginActivity login, String id) {
        view(login, id).performClick();
        // The 300 ms run lets the click's handler finish and post its toast before the next
        // assertion.
        run(300);
    }

    /**
     * Empty fields are refused before any request; a wrong code or password shows the server's
     * message and keeps the form; "register" then fills an account that logs in.
     */
    @Test
    public void wrongInputKeepsTheFormUntilALoginSucceeds() {
        // Only player01 exists on the server, so wrong1 must fail as a password.
        app.server.addUser("player01", "secret1");
        MKLoginActivity login = app.openLogin();
        // The phone field is still empty, so the code button is refused locally.
        click(login, "monkey_btn_captcha");
        assertEquals("请输入正确的手机号", lastToast());
        type(login, "monkey_et_phone", "13800138000");
        click(login, "monkey_btn_login");
        assertEquals("请输入验证码", lastToast());
        // Neither the SMS nor the login endpoint may have been called, which shows the empty-field
        // checks run before any request.
        assertNull(app.server.getLastCall("/portal/user/sendSMS"));
        assertNull(app.server.getLastCall("/portal/user/login"));

        click(login, "monkey_btn_captcha");
        // Polls until the server has issued a code, so the wrong code below is judged against a
        // real one.
        assertTrue(waitFor(() -> app.server.getLastSmsCode("13800138000") != null, 10000));
        type(login, "monkey_et_captcha", "wrong1");
        click(login, "monkey_btn_login");
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast()), 10000));
        assertFalse(login.isFinishing());

        click(login, "monkey_tv_account_login");
        // An empty account fails the length check before the password is even read.
        type(login, "monkey_et_account", "");
        click(login, "monkey_btn_login");
        assertEquals("账号要求5-8位之间", lastToast());
        type(login, "monkey_et_account", "player01");
        type(login, "monkey_et_password", "wrong1");
        click(login, "monkey_btn_login");
        assertTrue(waitFor(() -> "账号或密码错误".equals(lastToast()), 10000));
        assertFalse(login.isFinishing());
        // A null loaded URL means the game page was never loaded after the failed logins.
        assertNull(loadedUrl(app.main));

        // Register fills the account and password fields with generated values; both must be six
        // letters or digits.
        click(login, "monkey_btn_register");
        String account = ((EditText) view(login, "monkey_et_account")).getText().toString();
        assertTrue(account.matches("[0-9A-Za-z]{6}"));
        assertTrue(((EditText) view(login, "monkey_et_password")).getText().toString().matches("[0-9A-Za-z]{6}"));
        click(login, "monkey_btn_login");
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        // The login request must carry the generated account as its username.
        assertEquals(account, app.loginParam("username"));
    }
}
