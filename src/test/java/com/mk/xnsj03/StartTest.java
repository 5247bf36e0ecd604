package com.mk.xnsj03;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.union.sdk.ui.activity.MKSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void walk() {
        MKSplashActivity splash = AppDriver.launch(MKSplashActivity.class);
        AppDriver.run(2100);
        Dialog agreement = AppDriver.latestDialog();
        assertNotNull(agreement);
        agreement.findViewById(AppDriver.id("monkey_union_btn_agree")).performClick();
        H5MirMainActivity main = AppDriver.waitForActivity(H5MirMainActivity.class, 5000);
        assertNotNull(main);
        AppDriver.run(1000);
        Dialog permission = AppDriver.latestDialog();
        permission.findViewById(AppDriver.id("monkey_tv_request_permission")).performClick();
        AppDriver.grantRequestedPermissions(main);
        MKLoginActivity login = AppDriver.waitForActivity(MKLoginActivity.class, 15000);
        assertNotNull(login);
    }
}
