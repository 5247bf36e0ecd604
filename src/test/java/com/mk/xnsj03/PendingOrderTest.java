package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.h5.micro.game.monkey.H5MirApplication;
import com.mk.game.order.OrderInfo;
import com.mk.game.sdk.database.OrderDao;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The app under test is replaced by JrttApplication, so this test runs with the jrtt statistics
 * meta-data.
 */
@Config(application = PendingOrderTest.JrttApplication.class)
public class PendingOrderTest extends AppTest {
    /** The app built with MK_STATISTICS_SDK_TYPE "jrtt". */
    public static class JrttApplication extends H5MirApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The meta-data is written before super.attachBaseContext, so the application already
            // sees jrtt when its own attach code runs.
            GamePage.setMetaData(base, "MK_STATISTICS_SDK_TYPE", "jrtt");
            super.attachBaseContext(base);
        }
    }

    private static final String QUERY = "/portal/pay/query";
    /**
     * Alipay answers unpaid: the page gets -2 and the unpaid query keeps the local order. Once the
     * server has the payment, the next login queries it again, drops it and reports the purchase.
     */
    @Test
    public void unpaidOrderIsQueriedAgainAfterTheNextLogin() throws Exception {
        // Pays with Alipay without setting a PayTask result status, and the page gets code -2.
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        MKPaymentActivity sheet = page.openPaymentSheet("onPay");
        view(sheet, "monkey_ll_pay_ali").performClick();
        view(sheet, "monkey_btn_pay").performClick();
        assertEquals(-2, page.callback("onPay").getInt("code"));
        // The unpaid result still triggers one pay query.
        assertTrue(waitFor(() -> app.server.getCalls(QUERY).size() == 1, 15000));
        // Runs a further second so that any deletion would have happened before the table is read.
        run(1000);
        OrderDao orders = new OrderDao(RuntimeEnvironment.getApplication());
        List<OrderInfo> rows = orders.getAllOrders();
        // The unpaid query keeps exactly one local row, whose id matches the server's last order.
        assertEquals(1, rows.size());
        assertEquals(app.server.getLastOrderId(), rows.get(0).getOrderId());
        // An unpaid order must not be reported as a purchase.
        assertFalse(GamePage.logged("GameReportHelper", "onEventPurchase"));

        // The order is marked paid only now, so the next query is the first to see it paid.
        app.server.markOrderPaid(app.server.getLastOrderId());
        closeFinished();
        // Waits out the shell's 4 s login throttle before the page logs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.sdk.logout();
        MKLoginActivity login = waitForActivity(MKLoginActivity.class, 15000);
        view(login, "monkey_tv_account_login").performClick();
        ((EditText) view(login, "monkey_et_password")).setText("secret1");
        view(login, "monkey_btn_login").performClick();

        // The relogin queries the kept order again; the row disappears, and the total query count
        // becomes 2.
        assertTrue(waitFor(() -> orders.getAllOrders().isEmpty(), 15000));
        assertEquals(2, app.server.getCalls(QUERY).size());
        // The purchase report must name channel ali, CNY, success and amount 6, which is the
        // 600-unit price in whole units.
        assertTrue(waitFor(() -> GamePage.logged("GameReportHelper", "channel=ali, currency=CNY, success=true, amount=6"), 5000));
    }
}
