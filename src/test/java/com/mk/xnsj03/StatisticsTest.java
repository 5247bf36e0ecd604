/*
 * Runs the app with its statistics meta-data set to gdt and checks, by the log lines each plugin
 * writes, which game events reach which plugin. The first test drives a real login, role report
 * and Alipay purchase through the page. The other two call StatisticsManager directly: one with a
 * userId shorter than 32 characters, and one with report flags that block gdt but not baidu.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static com.mk.xnsj03.GamePage.logged;
import static org.junit.Assert.*;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.h5.micro.game.monkey.H5MirApplication;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.sdk.manager.StatisticsManager;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * Each test here runs with the subclass below as its application, so gdt is in place for all of
 * them.
 */
@Config(application = StatisticsTest.GdtApplication.class)
public class StatisticsTest extends AppTest {
    /** The app built with MK_STATISTICS_SDK_TYPE "gdt". */
    public static class GdtApplication extends H5MirApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Written before super.attachBaseContext, so anything that runs while the application
            // attaches already sees gdt.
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
        // The server's userId is a 32-character MD5 hex, so substring(0, 32) is the whole id here;
        // it would throw for a shorter id, a case shortUserIdIsReportedWithTheLogin covers.
        assertTrue(logged("GDTAction", "setUserUniqueId " + userId.substring(0, 32)));

        page.uploadRoleInfo(GamePage.ROLE, "onRole");
        assertEquals(0, page.callback("onRole").getInt("code"));
        assertTrue(logged("GDTActionUtils", "onCreateRole 战士"));

        MKPaymentActivity sheet = page.openPaymentSheet("onPay");
        view(sheet, "monkey_ll_pay_ali").performClick();
        // 9000 is Alipay's success status; it is set before the pay click so the payment result
        // comes back as paid.
        PayTask.setResultStatus("9000");
        // Orders are marked paid when created, so the payment query after the Alipay result
        // reports them paid.
        app.server.setPayOnCreate(true);
        view(sheet, "monkey_btn_pay").performClick();
        assertEquals(0, page.callback("onPay").getInt("code"));
        // The purchase event is not yet logged when the callback returns, hence the wait. The
        // value 600 and the name come from the purchase the page sent.
        assertTrue(waitFor(() -> logged("GDTAction",
                "logAction PURCHASE {\"payment_channel\":\"ali\",\"content_name\":\"60元宝\",\"value\":\"600\"}"), 15000));
    }

    /** A userId shorter than 32 characters goes to the plugin whole with the login. */
    @Test
    public void shortUserIdIsReportedWithTheLogin() {
        StatisticsManager.getInstance().login(RuntimeEnvironment.getApplication(), data("loginType", "3", "userId", "10086"));
        assertTrue(logged("GDTActionUtils", "onLogin method=3"));
        assertTrue(logged("GDTAction", "setUserUniqueId 10086"));
    }

    /** With the server's report flags off, gdt gets nothing but baidu, which they do not control, gets every event. */
    @Test
    public void pluginTheServerDisallowsLeavesTheOthersTheirEvents() {
        StatisticsManager manager = StatisticsManager.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // baidu is not named in the meta-data; the returned plugin is not used, so the call
        // matters only for what it does inside the manager.
        manager.getPlugin("baidu");
        // randomOpen 1 and reportResult 0, as /portal/user/getReportConfig may answer.
        ConfigWrapper.getInstance().putValue(32, 1);
        ConfigWrapper.getInstance().putValue(33, 0);
        // ConfigWrapper is a shared singleton, so the two flags are set back to null even if one
        // of the event calls throws.
        try {
            manager.active(context, new HashMap<>());
            manager.register(context, data("registerType", "3"));
            manager.login(context, data("loginType", "3", "userId", "10086"));
            manager.uploadRoleInfo(context, data("dataType", "4", "roleName", "战士", "roleLevel", "10"));
            manager.purchase(context, 2, data("reportMoney", "600", "productName", "60元宝"));
            manager.logout(context);
        } finally {
            ConfigWrapper.getInstance().putValue(32, null);
            ConfigWrapper.getInstance().putValue(33, null);
        }
        assertTrue(logged("MKGameSDK", "BaiduStatisticsPlugin plugin active"));
        assertTrue(logged("BaiduAction", "logAction REGISTER"));
        assertTrue(logged("MKGameSDK", "BaiduStatisticsPlugin plugin login"));
        assertTrue(logged("MKGameSDK", "BaiduStatisticsPlugin plugin uploadRoleInfo"));
        assertTrue(logged("BaiduAction", "logAction PURCHASE {\"purchase_money\":\"600\"}"));
        assertTrue(logged("MKGameSDK", "BaiduStatisticsPlugin plugin logout"));
        // gdt must get none of the events while the flags are set; register and purchase are the
        // two checked.
        assertFalse(logged("GDTActionUtils", "onRegister"));
        assertFalse(logged("GDTAction", "logAction PURCHASE"));
    }

    /**
     * Pairs alternating arguments as key and value. For example, data("loginType", "3", "userId",
     * "10086") gives {loginType=3, userId=10086}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> data(String... keysAndValues) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }
}
