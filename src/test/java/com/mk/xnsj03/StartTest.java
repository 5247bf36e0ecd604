package com.mk.xnsj03;

import static org.junit.Assert.*;

import com.h5.micro.game.monkey.H5MirMainActivity;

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
    public void passwordLoginLoadsTheGamePage() {
        H5MirMainActivity main = app.loginWithPassword("player01", "secret1");
        assertTrue(AppDriver.loadedUrl(main).startsWith(app.server.getBaseUrl() + "/game.html?openId="));
    }
}
