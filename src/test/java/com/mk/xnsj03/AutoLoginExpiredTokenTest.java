package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginExpiredTokenTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver().start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A stored token the server no longer knows: the message shows, the token is forgotten, the form shows. */
    @Test
    public void expiredStoredTokenFallsBackToTheForm() {
        String userId = app.rememberLogin("player01", "secret1");
        app.server.issueToken("player01");
        MKLoginActivity login = app.openLogin();
        assertTrue(waitFor(() -> "登录已过期，请重新登录".equals(lastToast()), 15000));
        assertFalse(latestDialog().isShowing());
        assertTrue(view(login, "monkey_et_phone").isShown());
        assertEquals("", new UserDao(RuntimeEnvironment.getApplication()).getUserById(userId).getToken());
        assertNull(loadedUrl(app.main));
    }
}
