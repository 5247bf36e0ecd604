package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: SDK init; a refused init shows the retry/quit dialog, and retry gets through to login. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver().start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void refusedInitShowsTheDialogWhoseRetryReachesLogin() {
        app.server.failPath("/portal/gameUser/open", 500, "服务器维护中");
        H5MirMainActivity main = app.startApp();
        assertTrue(waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing(), 15000));
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("服务器维护中"));
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(follow());

        app.server.clearFailures();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        latestDialog().findViewById(id("monkey_tv_request_permission")).performClick();
        assertNotNull(waitForActivity(MKLoginActivity.class, 15000));
    }
}
