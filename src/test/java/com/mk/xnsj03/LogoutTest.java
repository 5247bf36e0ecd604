/*
 * Covers logout started by the game page. Calling cancelAccount must send no server call and open
 * nothing. The page's logout sends the stored token to the quit endpoint, clears the token kept in
 * the local user table and brings back the login. Logging in again must then load a game URL
 * different from the first.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.h5.micro.game.monkey.webview.H5GameJsInterface;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LogoutTest extends AppTest {
    /**
     * The page's logout() quits on the server with the token, forgets the stored token and brings
     * back the shell's login; cancelAccount() is not supported here and does nothing.
     */
    @Test
    public void pageLogoutReturnsToLogin() {
        H5MirMainActivity main = app.loginWithPassword("player01", "secret1");
        // Finishing activities are cleared first, so the later waitForActivity finds the new login
        // activity rather than the old one.
        closeFinished();
        // The first game URL is kept, so the relogin can be proved by a URL that differs from it.
        String gameUrl = loadedUrl(main);
        String token = app.server.getToken("player01");
        String userId = app.server.getLastCall("/pass4/master/pass/42/login").params.get("userId");
        // The bridge object is taken straight from the web view's registered JavaScript interfaces
        // and called the way the page script would call it.
        H5GameJsInterface page = (H5GameJsInterface) shadowOf(find(main.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);

        assertFalse(page.isSupportCancelAccount());
        int calls = app.server.getAllCalls().size();
        page.cancelAccount();
        run(500);
        // An unchanged call count proves cancelAccount made no network request.
        assertEquals(calls, app.server.getAllCalls().size());
        assertNull(follow());

        // Idling 5 s passes the shell's 4 s login throttle before logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.logout();
        assertTrue(waitFor(() -> app.server.getLastCall("/portal/user/quit") != null, 10000));
        assertEquals(token, app.server.getLastCall("/portal/user/quit").headers.get("token"));
        // The user row survives logout, but its token is stored as an empty string.
        assertEquals("", new UserDao(RuntimeEnvironment.getApplication()).getUserById(userId).getToken());
        assertEquals(View.VISIBLE, view(main, "mir_monkey_btn_login").getVisibility());

        MKLoginActivity login = waitForActivity(MKLoginActivity.class, 15000);
        view(login, "monkey_tv_account_login").performClick();
        ((EditText) view(login, "monkey_et_password")).setText("secret1");
        view(login, "monkey_btn_login").performClick();
        // The loaded URL changing proves the second login reached the game page.
        assertTrue(waitFor(() -> !gameUrl.equals(loadedUrl(main)), 15000));
    }
}
