/*
 * Starts the app with a skippable update offered and closes the update screen. It then runs the
 * upgrade check again and expects a second getUpdateInfo request but no new update screen for the
 * same URL.
 */
package com.mk.xnsj03;

import static org.junit.Assert.*;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.helper.UpgradeHelper;
import com.mk.game.sdk.ui.activity.MKUpdateActivity;

import org.junit.Test;

public class SkippedUpgradeTest extends AppTest {
    @Test
    public void closedUpgradeIsNotOfferedAgainForTheSameUrl() {
        app.server.offerUpdate(false, 1000);
        H5MirMainActivity main = app.startApp();
        MKUpdateActivity update = AppDriver.waitForActivity(MKUpdateActivity.class, 15000);
        AppDriver.view(update, "monkey_iv_close").performClick();
        assertTrue(update.isFinishing());

        // The next start checks again, as Initialize does after init.
        UpgradeHelper.getInstance().checkUpgrade(main);
        assertTrue(AppDriver.waitFor(() -> app.server.getCalls("/portal/gameUser/getUpdateInfo").size() == 2, 10000));
        // A null after 3 s means no update screen opened in that time.
        assertNull(AppDriver.waitForActivity(MKUpdateActivity.class, 3000));
    }
}
