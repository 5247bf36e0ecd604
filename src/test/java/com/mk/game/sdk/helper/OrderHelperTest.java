package com.mk.game.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mk.game.order.OrderInfo;
import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.database.OrderDao;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.xnsj03.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderHelperTest {
    private static final String QUERY = "/portal/pay/query";
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** An unpaid Alipay order stays stored under the server's order id until a query answers 1. */
    @Test
    public void onlyAPaidQueryDeletesTheLocalOrder() throws Exception {
        app = new AppDriver().start();
        Activity game = AppDriver.gameActivity();
        MKGameSDK.initialize(game, new InitializeParameters());
        AppDriver.allowPermissions(game);
        assertTrue(AppDriver.waitFor(ModuleManager::isInitialized, 15000));
        MKGameSDK.login(game);
        AppDriver.passwordLogin(AppDriver.waitForActivity(MKLoginActivity.class, 5000), "player01", "secret1");
        assertTrue(AppDriver.waitFor(() -> ModuleManager.getInstance().isLoggedIn(), 15000));

        PaymentParameters order = new PaymentParameters();
        order.setOrderID("cp-1");
        order.setAmount(600);
        order.setProductName("元宝");
        MKGameSDK.pay(game, order);
        MKPaymentActivity sheet = AppDriver.waitForActivity(MKPaymentActivity.class, 5000);
        AppDriver.view(sheet, "monkey_ll_pay_ali").performClick();
        AppDriver.view(sheet, "monkey_btn_pay").performClick();
        // The Alipay stand-in answers unpaid; the sheet then queries the order, which answers 0.
        assertTrue(AppDriver.waitFor(() -> app.server.getCalls(QUERY).size() == 1, 15000));
        AppDriver.run(2000);
        OrderDao dao = new OrderDao(RuntimeEnvironment.getApplication());
        List<OrderInfo> rows = dao.getAllOrders();
        assertEquals(1, rows.size());
        assertEquals(app.server.getLastOrderId(), rows.get(0).getOrderId());

        // Queried again (as after the next login) once the server has the payment: answer 1.
        app.server.markOrderPaid(app.server.getLastOrderId());
        OrderHelper.getInstance().queryOrder(rows.get(0));
        assertTrue(AppDriver.waitFor(() -> dao.getAllOrders().isEmpty(), 15000));
        assertEquals(2, app.server.getCalls(QUERY).size());
    }
}
