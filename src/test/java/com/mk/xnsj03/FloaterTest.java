/*
 * Holds helpers shared by the floater tests: finding the ball among the window manager's views,
 * sending it touches, logging in and playing, tapping until the user center opens, and reading or
 * typing into views by id. The test here walks the user center: its info texts, and a quit game
 * button that logs out only after its confirm dialog is confirmed.
 */
package com.mk.xnsj03;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.business.floater.widget.ctrl.AssistorView;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

public class FloaterTest extends AppTest {
    /** The floating ball over the main screen, or null when none is shown. */
    static AssistorView ball(Activity main) {
        // The ball sits in its own window, not in the activity's view tree, so it is searched for
        // among every view the shadow window manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Activity.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            AssistorView ball = AppDriver.find(window, AssistorView.class);
            // A ball that exists but is hidden counts as absent, so ball() returns null once the
            // floater is gone.
            if (ball != null && ball.isShown()) {
                return ball;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // The down time and event time are both set to now, so each touch counts as a fresh
        // gesture starting at that moment.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Logs in and comes back to the game page, where the ball shows; the main screen. */
    static H5MirMainActivity playAfterLogin(AppDriver app, String account, String password) {
        H5MirMainActivity main = app.loginWithPassword(account, password);
        // The ball shows only once the main screen is resumed after the login activity.
        AppDriver.resume(main);
        // The user plays a while (longer than the shell's 4 s login throttle).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    /** Taps the ball until the user center opens (a resting ball only wakes on the first tap). */
    static MKFloaterActivity tapBall(Activity main) {
        // At most four taps of up to 400 ms each are tried. The first tap may only wake the ball,
        // so a later tap is the one that opens the activity.
        for (int tap = 0; tap < 4; tap++) {
            touch(ball(main), MotionEvent.ACTION_DOWN, 10, 10);
            touch(ball(main), MotionEvent.ACTION_UP, 10, 10);
            MKFloaterActivity floater = AppDriver.waitForActivity(MKFloaterActivity.class, 400);
            if (floater != null) {
                return floater;
            }
        }
        // Fails the test when none of the four taps opened the user center.
        throw new AssertionError("the ball did not open the user center");
    }

    static MKFloaterActivity openUserCenter(AppDriver app, String account, String password) {
        return tapBall(playAfterLogin(app, account, password));
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    static String text(Activity activity, String id) {
        return ((TextView) AppDriver.view(activity, id)).getText().toString();
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) AppDriver.view(activity, id)).setText(text);
    }

    @Test
    public void ballOpensTheUserCenterWhoseQuitLogsOutOnlyWhenConfirmed() {
        // The QQ number set on the server should appear in the user center's customer-service row.
        app.server.setServiceQq("66778899");
        H5MirMainActivity main = playAfterLogin(app, "player01", "secret1");
        // The ball's background must be created from the monkey_float_normal drawable, which shows
        // it in its normal state after login.
        assertEquals(main.getResources().getIdentifier("monkey_float_normal", "drawable", main.getPackageName()),
                shadowOf(ball(main).getBackground()).getCreatedFromResId());
        MKFloaterActivity floater = tapBall(main);
        assertFalse(text(floater, "monkey_tv_base_info").isEmpty());
        assertEquals("客服QQ群：66778899", text(floater, "monkey_tv_cs_qq"));
        assertEquals("version:" + ModuleManager.versionName(), text(floater, "monkey_tv_sdk_version"));
        assertEquals("绑定手机", text(floater, "monkey_btn_bind_phone"));
        assertTrue(AppDriver.view(floater, "monkey_btn_modify_password").isShown());

        // The first quit is cancelled, and the user must stay logged in with the user center still
        // open.
        AppDriver.view(floater, "monkey_btn_quit_game").performClick();
        Dialog confirm = AppDriver.latestDialog();
        confirm.findViewById(AppDriver.id("monkey_btn_cancel")).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(ModuleManager.getInstance().isLoggedIn());
        assertFalse(floater.isFinishing());

        AppDriver.view(floater, "monkey_btn_quit_game").performClick();
        // The confirm dialog is fetched fresh, because the first one was dismissed by the cancel.
        AppDriver.latestDialog().findViewById(AppDriver.id("monkey_btn_confirm")).performClick();
        assertTrue(floater.isFinishing());
        assertFalse(ModuleManager.getInstance().isLoggedIn());
        // After logout the ball is gone, so ball() finds no shown AssistorView.
        assertNull(ball(main));
        assertNotNull("the shell shows the login again", AppDriver.waitForActivity(MKLoginActivity.class, 10000));
        // The server must have received the quit request.
        assertNotNull(app.server.getLastCall("/portal/user/quit"));
    }
}
