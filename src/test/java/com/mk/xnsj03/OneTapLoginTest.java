package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * Login through the one-tap token, with no form filled.
 */
public class OneTapLoginTest extends AppTest {
    /** When one-tap verification hands over a token, it logs in with no form and the game loads. */
    @Test
    public void oneTapTokenLogsIn() {
        // Set before the login screen opens, so the token is there when the screen asks for it.
        JVerificationInterface.setLoginToken("jg-token-1");
        app.openLogin();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 20000));
        // Type "5" here, against "1" for a phone-code login.
        assertEquals("5", app.loginParam("loginType"));
        assertEquals("jg-token-1", app.loginParam("jiGuangToken"));
    }
}
