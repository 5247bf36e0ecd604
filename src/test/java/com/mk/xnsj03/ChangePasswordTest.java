/*
 * Changes the password from the user center and checks what follows. The floater must finish and
 * the login screen must start again, the module must report logged out, and the stored record must
 * keep neither token nor password. The server must have received the new password.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.FloaterTest.text;
import static com.mk.xnsj03.FloaterTest.type;
import static org.junit.Assert.*;

import com.mk.game.account.UserAccount;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;

public class ChangePasswordTest extends AppTest {
    @Test
    public void changedPasswordClearsTheStoredLoginAndLogsOut() {
        MKFloaterActivity floater = FloaterTest.openUserCenter(app, "player01", "secret1");
        // Read while still logged in; the record is looked up by this id after the logout.
        String uid = CurrentLoginedUser.getInstance().getValue(1);
        AppDriver.view(floater, "monkey_btn_modify_password").performClick();
        type(floater, "monkey_et_origin_password", "secret1");
        type(floater, "monkey_et_new_password", "newpw1");
        type(floater, "monkey_et_confirm_password", "newpw1");
        AppDriver.view(floater, "monkey_btn_confirm").performClick();

        assertNotNull("the shell shows the login again", AppDriver.waitForActivity(MKLoginActivity.class, 10000));
        assertTrue(floater.isFinishing());
        assertFalse(ModuleManager.getInstance().isLoggedIn());
        UserAccount stored = new UserDao(floater).getUserById(uid);
        // An empty string, not null, marks the cleared token and password in the store.
        assertEquals("", stored.getToken());
        assertEquals("", stored.getPassword());
        assertEquals("newpw1", app.server.getLastCall("/portal/user/changePwd").params.get("newPwd1"));
    }
}
