package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import com.h5.micro.game.monkey.H5MirMainActivity;

import org.junit.Test;

import java.util.Map;

/**
 * Role report from the loaded game page.
 */
public class RoleInfoTest extends AppTest {
    /** The game page loads; it reports a created role: code 0 on the page and event 4 for the user on the server. */
    @Test
    public void createdRoleReachesTheServerAndTheCallback() throws Exception {
        H5MirMainActivity main = app.loginWithPassword("player01", "secret1");
        // The game URL is the server's game page with the user's openId.
        assertTrue(loadedUrl(main).startsWith(app.server.getBaseUrl() + "/game.html?openId="));
        GamePage page = new GamePage(main);
        String userId = app.server.getLastCall("/pass4/master/pass/42/login").params.get("userId");
        page.uploadRoleInfo(GamePage.ROLE, "onRole");
        assertEquals(0, page.callback("onRole").getInt("code"));
        assertTrue(waitFor(() -> !app.server.getReportedEvents().isEmpty(), 15000));
        Map<String, String> event = app.server.getReportedEvents().get(0);
        assertEquals("4", event.get("eventType"));
        assertEquals(userId, event.get("userId"));
    }
}
