/*
 * Logs in by phone from the first login page. The code button starts a 60 s countdown and is
 * disabled until it ends. The texted code then logs in and loads the game page, and the login's
 * token is stored in the local user table.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class PhoneLoginTest extends AppTest {
    /** The phone page is the first login page; the texted code logs in and the game page loads. */
    @Test
    public void phoneLoginWithTheTextedCodeLoadsTheGamePage() {
        String phone = "13800138000";
        MKLoginActivity login = app.openLogin();
        ((EditText) view(login, "monkey_et_phone")).setText(phone);
        Button captcha = (Button) view(login, "monkey_btn_captcha");
        captcha.performClick();
        // The button shows 60s once the SMS request has been accepted, and it stays disabled
        // during the countdown.
        assertTrue(waitFor(() -> "60s".contentEquals(captcha.getText()), 10000));
        assertFalse(captcha.isEnabled());
        // Advancing the main looper by the full 60 s ends the countdown and enables the button
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(captcha.isEnabled());

        ((EditText) view(login, "monkey_et_captcha")).setText(app.server.getLastSmsCode(phone));
        view(login, "monkey_btn_login").performClick();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        // The login request must carry loginType "1" for this path.
        assertEquals("1", app.loginParam("loginType"));
        String userId = app.server.getLastCall("/pass4/master/pass/42/login").params.get("userId");
        // The token the login request carried must be the one stored for that user id.
        assertEquals(app.server.getLastCall("/pass4/master/pass/42/login").params.get("token"),
                new UserDao(RuntimeEnvironment.getApplication()).getUserById(userId).getToken());
    }
}
