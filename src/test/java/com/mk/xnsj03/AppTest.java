package com.mk.xnsj03;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app against the server stand-in (see {@link AppDriver}). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver().start();
    }

    /**
     * Runs even when a test fails, so one test's server never carries over into the next.
     */
    @After
    public void stopServer() {
        app.stop();
    }
}
