package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static com.mk.xnsj03.GamePage.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Page calls missing a required field.
 */
public class RequiredFieldsTest extends AppTest {
    /**
     * A purchase or role report missing a required field answers -1 on the page and reaches
     * neither server nor payment sheet; a created role needs its creation time and a numeric balance.
     */
    @Test
    public void missingRequiredFieldsAnswerFailure() throws Exception {
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        // Each call gets its own callback name, so each answer can be read separately.
        page.purchase(without(PURCHASE, "productDesc"), "onPay");
        assertEquals(-1, page.callback("onPay").getInt("code"));
        page.uploadRoleInfo(without(ROLE, "roleVipLevel"), "onRole1");
        assertEquals(-1, page.callback("onRole1").getInt("code"));
        page.uploadRoleInfo(without(ROLE, "roleCreateTime"), "onRole2");
        assertEquals(-1, page.callback("onRole2").getInt("code"));
        page.uploadRoleInfo(without(ROLE, "roleBalance"), "onRole3");
        assertEquals(-1, page.callback("onRole3").getInt("code"));

        // Gives any request time to start before checking that none did.
        run(1000);
        assertNull(app.server.getLastUnionOrderId());
        assertNull(follow());
        // None of the refused calls reaches the server or opens the payment sheet.
        assertTrue(app.server.getReportedEvents().isEmpty());
    }
}
