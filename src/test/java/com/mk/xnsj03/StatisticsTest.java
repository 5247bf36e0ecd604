package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static com.mk.xnsj03.GamePage.logged;
import static org.junit.Assert.*;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.h5.micro.game.monkey.H5MirApplication;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = StatisticsTest.GdtApplication.class)
public class StatisticsTest extends AppTest {
    /** The app built with MK_STATISTICS_SDK_TYPE "gdt". */
    public static class GdtApplication extends H5MirApplication {
        @Override
        protected void attachBaseContext(Context base) {
            GamePage.setMetaData(base, "MK_STATISTICS_SDK_TYPE", "gdt");
            super.attachBaseContext(base);
        }
    }

    /** The plugin the meta-data names gets active, register, login, the created role and the purchase. */
    @Test
    public void chosenPluginReceivesTheGameEvents() throws Exception {
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        String userId = app.server.getLastCall("/pass4/master/pass/42/login").params.get("userId");
        assertTrue(logged("GDTAction", "logAction START_APP"));
        assertTrue(logged("GDTActionUtils", "onRegister method=3"));
        assertTrue(logged("GDTActionUtils", "onLogin method=3"));
        assertTrue(logged("GDTAction", "setUserUniqueId " + userId.substring(0, 32)));

        page.uploadRoleInfo(GamePage.ROLE, "onRole");
        assertEquals(0, page.callback("onRole").getInt("code"));
        assertTrue(logged("GDTActionUtils", "onCreateRole 战士"));

        MKPaymentActivity sheet = page.openPaymentSheet("onPay");
        view(sheet, "monkey_ll_pay_ali").performClick();
        PayTask.setResultStatus("9000");
        app.server.setPayOnCreate(true);
        view(sheet, "monkey_btn_pay").performClick();
        assertEquals(0, page.callback("onPay").getInt("code"));
        assertTrue(waitFor(() -> logged("GDTAction",
                "logAction PURCHASE {\"payment_channel\":\"ali\",\"content_name\":\"60元宝\",\"value\":\"600\"}"), 15000));
    }
}
