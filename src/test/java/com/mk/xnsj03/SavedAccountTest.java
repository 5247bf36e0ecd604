package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.EditText;

import com.mk.game.account.UserAccount;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.database.UserDatabase;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Which saved account the login screen offers, and where the account store lives.
 */
public class SavedAccountTest extends AppTest {
    /**
     * Once storage is allowed the account store moves to the app's private storage; the account
     * saved there is what the next launch offers, and an account typed over it (its saved password
     * left as it is) is the one that logs in.
     */
    @Test
    public void theLatestSavedAccountIsOfferedAndATypedAccountLogsIn() throws Exception {
        // Saved before storage is allowed, into the first store.
        save("player01", "secret1", 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting storage and forgetting the store makes the next access pick the private store.
        // player02 is saved there.
        newLaunch();
        save("player02", "secret2", 2000);
        newLaunch();
        // player03 shares player02's password, so only the typed account changes and the prefilled
        // password still logs in.
        app.server.addUser("player03", "secret2");
        MKLoginActivity login = app.openLogin();

        view(login, "monkey_tv_account_login").performClick();
        // The later saved time (2000 against 1000) is the account offered.
        assertEquals("player02", ((EditText) view(login, "monkey_et_account")).getText().toString());
        assertEquals("secret2", ((EditText) view(login, "monkey_et_password")).getText().toString());
        File store = new File(UserDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabaseName());
        assertFalse(store.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));

        ((EditText) view(login, "monkey_et_account")).setText("player03");
        view(login, "monkey_btn_login").performClick();
        assertTrue(waitFor(() -> loadedUrl(app.main) != null, 15000));
        assertEquals("player03", app.loginParam("username"));
    }

    /** An account an earlier launch saved with its password. */
    private void save(String username, String password, long time) {
        UserAccount account = new UserAccount();
        account.setUserId(app.server.addUser(username, password));
        account.setUsername(username);
        account.setPassword(password);
        account.setToken("");
        account.setTime(time);
        account.setLoginType(3);
        // The source id is the user id the server gave.
        account.setSourceId(account.getUserId());
        account.setGameId("1001");
        new UserDao(RuntimeEnvironment.getApplication()).addUser(account);
    }

    /** The account store is chosen once per process: forget it, as a new launch does. */
    private static void newLaunch() throws Exception {
        // Reflection on the static field "instance"; a rename of that field breaks this.
        Field instance = UserDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
