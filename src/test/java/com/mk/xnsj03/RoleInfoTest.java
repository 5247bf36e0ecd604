package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Map;

public class RoleInfoTest extends AppTest {
    /** The page reports a created role: code 0 on the page and event 4 for the user on the server. */
    @Test
    public void createdRoleReachesTheServerAndTheCallback() throws Exception {
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        String userId = app.server.getLastCall("/pass4/master/pass/42/login").params.get("userId");
        page.uploadRoleInfo(GamePage.ROLE, "onRole");
        assertEquals(0, page.callback("onRole").getInt("code"));
        assertTrue(waitFor(() -> !app.server.getReportedEvents().isEmpty(), 15000));
        Map<String, String> event = app.server.getReportedEvents().get(0);
        assertEquals("4", event.get("eventType"));
        assertEquals(userId, event.get("userId"));
    }
}
