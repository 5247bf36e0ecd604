/*
 * Checks that tapping change account on the auto-login dialog stops the automatic login and shows
 * the form. It then checks that the account page, filled with the stored name, logs in with the
 * same loginType the auto-login sends.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;

public class ChangeAccountTest extends AppTest {
    /**
     * "Change account" stops the auto-login and shows the form; the account page offers the
     * stored account, which logs in by its token.
     */
    @Test
    public void changeAccountStopsAutoLoginAndTheFormLogsInByTheStoredToken() {
        app.rememberLogin("player01", "secret1");
        MKLoginActivity login = app.openLogin();
        Dialog dialog = latestDialog();
        dialog.findViewById(id("monkey_iv_change_account")).performClick();
        // Gives the cancelled auto-login 4000 ms in which it could still have fired; the next
        // assertion proves that it did not.
        run(4000);
        assertFalse(dialog.isShowing());
        assertNull(app.server.getLastCall("/portal/user/login"));
        assertTrue(view(login, "monkey_et_phone").isShown());

        view(login, "monkey_tv_account_login").performClick();
        assertEquals("player01", ((EditText) view(login, "monkey_et_account")).getText().toString());
        // No password is typed, so only the stored account can carry the login.
        view(login, "monkey_btn_login").performClick();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        assertEquals("4", app.loginParam("loginType"));
    }
}
