/*
 * Drives the whole SDK through AppDriver under Robolectric and records each login event the game
 * receiver gets, as strings such as "4:" followed by the user id. One test walks four login
 * attempts in order, each started with MKGameSDK.login and ended by the login screen finishing
 * itself. The four attempts are a back press, a failed verification callback reached by
 * reflection, a login while the server demands a real-name check, and a plain login. Events build
 * up in one list across the steps, so each assertion depends on every step before it.
 */
package com.mk.game.sdk.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mk.game.j.VerificationCallback;
import com.mk.game.lib.core.plugin.verification.exception.VerificationError;
import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.open.event.MKGameSDKEventSubscribe;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.response.LoginResponse;
import com.mk.game.sdk.ui.activity.MKAddictionActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.xnsj03.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostLoginProcessingTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each method's annotation number selects which published event it receives, and its
     * parameters must fit that event's arguments.
     */
    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @MKGameSDKEventSubscribe(event = 4)
        void onLoginSuccess(LoginResponse response) {
            events.add("4:" + response.getUserId());
        }

        @MKGameSDKEventSubscribe(event = 5)
        void onLoginFailure(String msg) {
            events.add("5:" + msg);
        }

        @MKGameSDKEventSubscribe(event = 6)
        void onLoginCancel() {
            events.add("6");
        }
    };
    private AppDriver app;
    private ActivityController<MKLoginActivity> login;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The login screen's 10006/10005/10004 reach the game as 6/5/4; 4 waits for a due real-name check. */
    @Test
    public void relaysTheLoginScreenOutcome() throws Exception {
        app = new AppDriver().start();
        MKGameSDK.registerSDKEventReceiver(receiver);
        Activity game = AppDriver.gameActivity();
        MKGameSDK.initialize(game, new InitializeParameters());
        AppDriver.allowPermissions(game);
        // Login calls made before initialization answer with event 3, so the test waits up to 15 s
        // for ModuleManager to report initialized.
        assertTrue(AppDriver.waitFor(ModuleManager::isInitialized, 15000));

        // A back press must finish the login screen and add only event 6.
        openLogin(game).onBackPressed();
        closeLogin();
        assertEquals("[6]", events.toString());

        // A sign-in plugin (WeChat, one-tap) failing with a code other than 1 or 2 ends the login.
        Field field = MKLoginActivity.class.getDeclaredField("verificationCallback");
        // The field is not public, so reflection needs access to it before the test can call
        // onFailure directly with code -1.
        field.setAccessible(true);
        ((VerificationCallback) field.get(openLogin(game))).onFailure(new VerificationError(-1, "获取code 失败"));
        closeLogin();
        // The failure message arrives with event 5, appended after the earlier 6.
        assertEquals("[6, 5:获取code 失败]", events.toString());

        // With a real-name check due, a correct password still finishes the login screen. It sends
        // no event 4 and leaves the SDK logged out, and the next screen opened is
        // MKAddictionActivity.
        app.server.setRealNameRequired(true);
        AppDriver.passwordLogin(openLogin(game), "player01", "secret1");
        assertTrue(AppDriver.waitFor(() -> login.get().isFinishing(), 15000));
        closeLogin();
        // Half a second of run time lets the follow-up screen start before the test looks it up.
        AppDriver.run(500);
        assertEquals(MKAddictionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Still only the two earlier events.
        assertEquals(2, events.size());
        assertFalse(ModuleManager.getInstance().isLoggedIn());

        app.server.setRealNameRequired(false);
        // addUser returns the id that the coming event 4 must carry.
        String userId = app.server.addUser("player02", "secret2");
        AppDriver.passwordLogin(openLogin(game), "player02", "secret2");
        assertTrue(AppDriver.waitFor(() -> events.size() == 3, 15000));
        assertEquals("4:" + userId, events.get(2));
        assertTrue(ModuleManager.getInstance().isLoggedIn());
    }

    private MKLoginActivity openLogin(Activity game) throws Exception {
        MKGameSDK.login(game);
        Intent intent = nextStarted();
        assertEquals(MKLoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views exist before the
        // test acts on them.
        login = Robolectric.buildActivity(MKLoginActivity.class, intent).setup();
        return login.get();
    }

    /** The screen finished itself; the system then destroys it. */
    private void closeLogin() {
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
    }

    /** The next screen the app opened (the system's permission request is not one), or null. */
    private static Intent nextStarted() {
        Intent intent;
        do {
            // Each call removes one intent from the shadow's queue, so any intent skipped here is
            // gone for later lookups too.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
