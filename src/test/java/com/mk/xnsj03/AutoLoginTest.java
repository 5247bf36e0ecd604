/*
 * Checks that an account stored by rememberLogin logs in by itself: the change-account dialog
 * shows its name first, then the game page loads and the stored token is sent.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.dialog.ChangeAccountDialog;

import org.junit.Test;

public class AutoLoginTest extends AppTest {
    /** A token stored by an earlier run logs in by itself behind the change-account dialog. */
    @Test
    public void storedTokenLogsInAfterTheChangeAccountDialog() {
        app.rememberLogin("player01", "secret1");
        MKLoginActivity login = app.openLogin();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ChangeAccountDialog && dialog.isShowing());
        assertEquals("player01", ((TextView) dialog.findViewById(id("monkey_tv_username"))).getText().toString());
        // No login request has reached the server while the dialog is still up.
        assertNull(app.server.getLastCall("/portal/user/login"));

        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        assertFalse(dialog.isShowing());
        assertEquals("4", app.loginParam("loginType"));
        // The token header must equal the token that rememberLogin had the server issue.
        assertEquals(app.server.getToken("player01"), app.server.getLastCall("/portal/user/login").headers.get("token"));
    }
}
