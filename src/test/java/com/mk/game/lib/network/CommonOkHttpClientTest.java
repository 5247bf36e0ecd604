/*
 * Exercises CommonOkHttpClient.sendRequest against a local SdkServer under Robolectric. It checks
 * three things: a login reply parsed into the given response class, an error status surfaced as an
 * OkHttpException, and cookie replacement across calls. Each test starts a fresh server and stops
 * it afterwards. The send helper bridges the asynchronous callback by pumping the main looper
 * until a callback has filled the outcome array. Along the way it asserts that every callback runs
 * on the main looper.
 */
package com.mk.game.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.mk.game.callback.CallbackRequest;
import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.lib.network.request.RequestFactory;
import com.mk.game.lib.network.request.RequestParams;
import com.mk.game.sdk.network.response.InternalLoginResponse;
import com.mk.game.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class CommonOkHttpClientTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // Tests build URLs only from getBaseUrl and never from a fixed port.
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the request and runs the main looper until the callback came: {success, result, bundle}. */
    private Object[] send(Request request, Class<?> callbackClass, Bundle bundle) throws InterruptedException {
        // The slots hold the success flag, the result and the tag bundle. Slot 0 stays null until
        // a callback fires, and that is what the wait loop polls.
        final Object[] outcome = new Object[3];
        CommonOkHttpClient.sendRequest(request, new CallbackRequest(bundle, new ResultCallback() {
            @Override
            public void onSuccess(Object result, Bundle tag) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome[0] = Boolean.TRUE;
                outcome[1] = result;
                outcome[2] = tag;
            }

            @Override
            public void onFailure(Object result, Bundle tag) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                outcome[0] = Boolean.FALSE;
                outcome[1] = result;
                outcome[2] = tag;
            }
        }, callbackClass));
        // Waits at most ten seconds. Each round idles the main looper so that posted callbacks can
        // run, then sleeps 20 ms to give the network side time to progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A timeout fails here, with a clear message, instead of as a null cast later in the test.
        assertNotNull("no callback", outcome[0]);
        return outcome;
    }

    @Test
    public void successIsParsedIntoTheCallbackClass() throws Exception {
        RequestParams params = new RequestParams(null);
        params.put("loginType", "3");
        params.put("username", "player1");
        params.put("password", "secret");
        Bundle bundle = new Bundle();
        Object[] outcome = send(RequestFactory.createRequest(server.getBaseUrl() + "/portal/user/login", params, null),
                InternalLoginResponse.class, bundle);

        assertEquals(Boolean.TRUE, outcome[0]);
        // The very Bundle instance that was passed in must come back as the callback's tag.
        assertSame(bundle, outcome[2]);
        InternalLoginResponse response = (InternalLoginResponse) outcome[1];
        assertEquals(CommonOkHttpClient.SUCCESS_CODE, response.getCode());
        assertTrue(response.getDatas().isNewUser());
        // The token must equal the one the server holds for this username.
        assertEquals(server.getToken("player1"), response.getDatas().getToken());
    }

    @Test
    public void failureCodeSurfacesWithItsMessage() throws Exception {
        // The test expects the 503 and the message configured for this path to arrive as the
        // exception's code and msg.
        server.failPath("/portal/gameUser/open", 503, "服务器维护中");
        Object[] outcome = send(RequestFactory.createRequest(server.getBaseUrl() + "/portal/gameUser/open", null, null),
                InternalLoginResponse.class, null);

        assertEquals(Boolean.FALSE, outcome[0]);
        OkHttpException e = (OkHttpException) outcome[1];
        assertEquals(503, e.getCode());
        assertEquals("服务器维护中", e.getMsg());
    }

    @Test
    public void aCookieSetAgainReplacesTheStoredOne() throws Exception {
        String url = server.getBaseUrl() + "/portal/gameUser/open";
        server.setCookie("sid=first");
        // A null callback class is allowed here, because this test only looks at the Cookie header
        // the server receives.
        send(RequestFactory.createRequest(url, null, null), null, null);
        server.setCookie("sid=second");
        send(RequestFactory.createRequest(url, null, null), null, null);
        send(RequestFactory.createRequest(url, null, null), null, null);

        // The third request comes after the cookie was changed, so its Cookie header must hold
        // only the second value.
        assertEquals("sid=second", server.getLastCall("/portal/gameUser/open").headers.get("Cookie"));
    }
}
