/*
 * Checks the SDK's gates in three phases on one running app. Before initialize, login, pay and
 * role upload each answer event 3 and open no screen. After initialize but before login, pay and
 * role upload each answer event 7. After login, two quick login calls open one login screen and
 * two quick pay calls open one payment screen. Events are cleared after initialization, so the
 * second phase compares only its own answers.
 */
package com.mk.game.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.open.event.MKGameSDKEventSubscribe;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.open.parameters.RoleInfoParameters;
import com.mk.game.sdk.open.response.LoginResponse;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.xnsj03.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerGatesTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @MKGameSDKEventSubscribe(event = 1)
        void onInitSuccess(String msg) {
            events.add("1");
        }

        @MKGameSDKEventSubscribe(event = 3)
        void onNotInit(String msg) {
            events.add("3");
        }

        @MKGameSDKEventSubscribe(event = 4)
        void onLoginSuccess(LoginResponse response) {
            events.add("4");
        }

        @MKGameSDKEventSubscribe(event = 7)
        void onNotLogin(String msg) {
            events.add("7");
        }
    };
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Calls before init answer 3, before login 7 (nothing opens); login and pay open once. */
    @Test
    public void gatesAnswerEventsAndOpenEachScreenOnce() throws Exception {
        app = new AppDriver().start();
        MKGameSDK.registerSDKEventReceiver(receiver);
        Activity game = AppDriver.gameActivity();

        // initialize has not been called yet, so each of these three calls must answer event 3.
        MKGameSDK.login(game);
        MKGameSDK.pay(game, order());
        MKGameSDK.uploadRoleInfo(game, new RoleInfoParameters());
        assertEquals("[3, 3, 3]", events.toString());
        assertNull(started());

        MKGameSDK.initialize(game, new InitializeParameters());
        AppDriver.allowPermissions(game);
        assertTrue(AppDriver.waitFor(() -> events.contains("1"), 15000));
        // Drops event 1 and anything before it, so the next assertion sees only the gate answers.
        events.clear();
        MKGameSDK.pay(game, order());
        MKGameSDK.uploadRoleInfo(game, new RoleInfoParameters());
        assertEquals("[7, 7]", events.toString());
        assertNull(started());

        MKGameSDK.login(game);
        // A second login while the first login screen is already open; it must not open another.
        MKGameSDK.login(game);
        MKLoginActivity login = AppDriver.follow();
        // The second login call opened nothing more.
        assertNull(started());
        // Pay is gated on login, so the test waits for event 4 before paying.
        AppDriver.passwordLogin(login, "player01", "secret1");
        assertTrue(AppDriver.waitFor(() -> events.contains("4"), 15000));

        MKGameSDK.pay(game, order());
        MKGameSDK.pay(game, order());
        // The first pay opens the payment screen and the second opens nothing.
        assertEquals(MKPaymentActivity.class.getName(), started());
        assertNull(started());
    }

    /** The next screen the app opened (the system's permission request is not one), or null. */
    private static String started() {
        Intent intent;
        do {
            // Each call removes one intent from the queue. Intents without a component, such as
            // the permission request, are skipped.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        // Returns the class name instead of the intent, so assertions can compare plain strings
        // and null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A fresh order for every call, with the same id, amount and product.
     */
    private static PaymentParameters order() {
        PaymentParameters order = new PaymentParameters();
        order.setOrderID("cp-1");
        order.setAmount(600);
        order.setProductName("元宝");
        return order;
    }
}
