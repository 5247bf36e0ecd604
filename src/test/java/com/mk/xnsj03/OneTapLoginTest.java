package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.verifysdk.api.JVerificationInterface;

@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver().start();
    }

    @After
    public void tearDown() {
        JVerificationInterface.setLoginToken(null);
        app.stop();
    }

    /** When one-tap verification hands over a token, it logs in with no form and the game loads. */
    @Test
    public void oneTapTokenLogsIn() {
        JVerificationInterface.setLoginToken("jg-token-1");
        app.openLogin();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 20000));
        assertEquals("5", app.loginParam("loginType"));
        assertEquals("jg-token-1", app.loginParam("jiGuangToken"));
    }
}
