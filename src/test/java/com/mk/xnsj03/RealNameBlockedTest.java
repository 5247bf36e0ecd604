/*
 * Walks one account through the real-name check with an id card whose birth date is about ten
 * years back, so the answer is the minor's result page instead of the game. Then it checks both
 * ways out of that block. "Change account" finishes the page and reopens login, and the next login
 * of the same account shows the block page at once. Exit ends the process with status 0, which a
 * temporary SecurityManager turns into an exception the test can catch.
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

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RealNameBlockedTest extends AppTest {
    /**
     * Both result-page assertions compare against this text, so it must match the server's tips
     * for a verified minor character for character.
     */
    private static final String MINOR_TIPS = "根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进入游戏";
    /**
     * Reads the view's current text each time it is called, which lets waitFor lambdas poll for a
     * change.
     */
    private static String text(MKAddictionActivity check, String id) {
        return ((TextView) view(check, id)).getText().toString();
    }

    /**
     * Called twice with the account the test registered, once before the check and once after
     * "change account".
     */
    private void logIn(MKLoginActivity login) {
        view(login, "monkey_tv_account_login").performClick();
        ((EditText) view(login, "monkey_et_account")).setText("player01");
        ((EditText) view(login, "monkey_et_password")).setText("secret1");
        view(login, "monkey_btn_login").performClick();
    }

    /**
     * A blocked answer shows the result page, whose "change account" goes back to login; the next
     * login of the blocked user opens that page directly, and its exit quits the app.
     */
    @Test
    public void blockedUserCanChangeAccountOrExit() {
        app.server.setRealNameRequired(true);
        app.server.addUser("player01", "secret1");
        MKLoginActivity login = app.openLogin();
        logIn(login);
        MKAddictionActivity check = waitForActivity(MKAddictionActivity.class, 15000);
        closeFinished();
        // 10L keeps the product in long arithmetic: 10 × 365 × 86400000 = 315360000000, far past
        // int's range. The date lands a few days short of ten calendar years because of leap days,
        // still well under 18.
        String birth = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(System.currentTimeMillis() - 10L * 365 * 86400000L));
        ((EditText) view(check, "monkey_et_real_name")).setText("张三");
        ((EditText) view(check, "monkey_et_id_card")).setText(SdkServer.makeIdCard(birth));
        view(check, "monkey_btn_auth").performClick();
        // The title changes only when the verify answer arrives, so the test waits instead of
        // reading it at once.
        assertTrue(waitFor(() -> "认证结果".equals(text(check, "monkey_tv_title")), 10000));
        assertEquals(MINOR_TIPS, text(check, "monkey_awtv_result"));
        assertEquals("认证结果", text(check, "monkey_tv_title"));

        view(check, "monkey_tv_change_account").performClick();
        assertTrue(check.isFinishing());
        logIn(waitForActivity(MKLoginActivity.class, 15000));
        MKAddictionActivity blocked = waitForActivity(MKAddictionActivity.class, 15000);
        assertEquals("防沉迷提示", text(blocked, "monkey_tv_title"));
        assertEquals(MINOR_TIPS, text(blocked, "monkey_awtv_result"));
        // No game URL was loaded, so the blocked account never reached the game.
        assertNull(loadedUrl(app.main));

        // System.exit would otherwise end the test JVM. The replacement throws on checkExit and
        // allows every other permission, so the finally block can still put the old manager back.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            view(blocked, "monkey_btn_exit").performClick();
            // Reached only if the click returned without calling System.exit.
            fail("exit did not quit the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The exception stops the click handler at the exit call, so finish() must run before
        // System.exit for this to hold.
        assertTrue(blocked.isFinishing());
    }
}
