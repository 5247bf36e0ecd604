/*
 * Checks that initialization can be retried after it fails. While the open endpoint fails, one
 * initialize call produces a single event 2 carrying the server's code and message, after exactly
 * two requests. Once the failures are cleared, a second initialize produces event 1 after one more
 * request.
 */
package com.mk.game.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.open.event.MKGameSDKEventSubscribe;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.xnsj03.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitializeHelperTest {
    private static final String OPEN = "/portal/gameUser/open";
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @MKGameSDKEventSubscribe(event = 1)
        void onInitSuccess(String msg) {
            events.add("1");
        }

        @MKGameSDKEventSubscribe(event = 2)
        void onInitFailed(int code, String msg) {
            events.add("2:" + code + " " + msg);
        }
    };
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Two failed attempts report event 2 and release the helper, so a later initialize succeeds. */
    @Test
    public void failedInitializeCanBeRetried() throws Exception {
        app = new AppDriver().start();
        MKGameSDK.registerSDKEventReceiver(receiver);
        // The failure is set before initialize, so every open request in the first round is
        // answered with 503.
        app.server.failPath(OPEN, 503, "服务维护中");
        Activity game = AppDriver.gameActivity();

        MKGameSDK.initialize(game, new InitializeParameters());
        AppDriver.allowPermissions(game);
        assertTrue(AppDriver.waitFor(() -> !events.isEmpty(), 15000));
        assertEquals("[2:503 服务维护中]", events.toString());
        // One initialize call made two requests and still reported only one event 2.
        assertEquals(2, app.server.getCalls(OPEN).size());

        app.server.clearFailures();
        MKGameSDK.initialize(game, new InitializeParameters());
        AppDriver.allowPermissions(game);
        assertTrue(AppDriver.waitFor(() -> events.size() == 2, 15000));
        assertEquals("1", events.get(1));
        // The count goes from 2 to 3, so the successful round needed a single request.
        assertEquals(3, app.server.getCalls(OPEN).size());
    }
}
