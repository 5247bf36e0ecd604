package com.mk.xnsj03;

import static org.junit.Assert.*;

import com.h5.micro.game.monkey.H5MirMainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void passwordLoginLoadsTheGamePage() {
        H5MirMainActivity main = app.loginWithPassword("player01", "secret1");
        assertTrue(AppDriver.loadedUrl(main).startsWith(app.server.getBaseUrl() + "/game.html?openId="));
    }
}
