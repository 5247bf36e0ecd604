package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AutoLoginExpiredTokenTest extends AppTest {
    /** A stored token the server no longer knows: the message shows, the token is forgotten, the form shows. */
    @Test
    public void expiredStoredTokenFallsBackToTheForm() {
        String userId = app.rememberLogin("player01", "secret1");
        // Issued after rememberLogin, so the token stored on the device is no longer the server's
        // current one.
        app.server.issueToken("player01");
        MKLoginActivity login = app.openLogin();
        assertTrue(waitFor(() -> "登录已过期，请重新登录".equals(lastToast()), 15000));
        assertFalse(latestDialog().isShowing());
        assertTrue(view(login, "monkey_et_phone").isShown());
        // The account row is kept; only its token is emptied.
        assertEquals("", new UserDao(RuntimeEnvironment.getApplication()).getUserById(userId).getToken());
        assertNull(loadedUrl(app.main));
    }
}
