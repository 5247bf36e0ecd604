/*
 * Logs in with an account that still needs the real-name check and submits the form twice. A Latin
 * name is refused: a toast appears, the form stays open and no game loads. A Chinese name then
 * passes, which loads the game URL, finishes the form and sends a verify request carrying the
 * logged-in userId.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.mk.game.sdk.ui.activity.MKAddictionActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.server.SdkServer;

import org.junit.Test;

public class RealNameTest extends AppTest {
    /** A login that needs the real-name check shows the form; a refused answer keeps it, a pass loads the game. */
    @Test
    public void realNameFormPassFinishesTheLogin() {
        app.server.setRealNameRequired(true);
        String userId = app.server.addUser("player01", "secret1");
        MKLoginActivity login = app.openLogin();
        view(login, "monkey_tv_account_login").performClick();
        ((EditText) view(login, "monkey_et_account")).setText("player01");
        ((EditText) view(login, "monkey_et_password")).setText("secret1");
        view(login, "monkey_btn_login").performClick();

        MKAddictionActivity check = waitForActivity(MKAddictionActivity.class, 15000);
        assertEquals("实名认证", ((TextView) view(check, "monkey_tv_title")).getText().toString());
        ((EditText) view(check, "monkey_et_real_name")).setText("zhang");
        ((EditText) view(check, "monkey_et_id_card")).setText(SdkServer.makeIdCard("19900101"));
        // The id card says 1990, so the holder is an adult and a valid name gives the pass result,
        // not the minor block.
        view(check, "monkey_btn_auth").performClick();
        // The server accepts only 2 to 20 Chinese characters or "·" as a name, so "zhang" is
        // refused before the id card is looked at.
        assertTrue(waitFor(() -> "姓名格式不正确，请重新输入".equals(lastToast()), 10000));
        assertFalse(check.isFinishing());
        assertNull(loadedUrl(app.main));

        ((EditText) view(check, "monkey_et_real_name")).setText("张三");
        view(check, "monkey_btn_auth").performClick();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        assertTrue(check.isFinishing());
        assertEquals(userId, app.server.getLastCall("/portal/user/verify").params.get("userId"));
    }
}
