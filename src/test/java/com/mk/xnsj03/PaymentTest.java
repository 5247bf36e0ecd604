/*
 * Walks one purchase from the game page to the paid state. The bridge call creates a union order
 * and opens the payment sheet with discount rows. The Alipay task then succeeds, and the page
 * callback gets code 0. The pay order and query reach the server, and the local order is removed.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mk.game.sdk.database.OrderDao;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.game.server.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PaymentTest extends AppTest {
    /**
     * The page buys 6.00元 with a login discount of 85: the union order, the sheet (amount, discount
     * rows, WeChat preselected), Alipay paid, code 0 on the page, and the paid query drops the
     * local order.
     */
    @Test
    public void alipayPaymentFromThePageReachesItsCallback() throws Exception {
        // A discount of 85 turns the 600-unit price, shown as 6.00元, into 8.5折 and 5.10元 payable
        // (6.00 × 0.85).
        app.server.setDiscount(85);
        GamePage page = new GamePage(app.loginWithPassword("player01", "secret1"));
        MKPaymentActivity sheet = page.openPaymentSheet("onPay");
        // The union order must carry the page's cpOrder as gameOrderId and the raw amount 600.
        Map<String, String> unionOrder = app.server.getUnionOrder(app.server.getLastUnionOrderId());
        assertEquals("cp-1", unionOrder.get("gameOrderId"));
        assertEquals("600", unionOrder.get("money"));

        assertEquals("6.00元", text(sheet, "monkey_tv_payment_money"));
        assertEquals("8.5折", text(sheet, "monkey_tv_discount"));
        assertEquals("5.10元", text(sheet, "monkey_tv_payable_amount"));
        // The WeChat option starts out checked, so the pay button is labelled for it until Alipay
        // is picked.
        assertTrue(((RadioButton) view(sheet, "monkey_rb_pay_wechat")).isChecked());
        assertEquals("微信支付", text(sheet, "monkey_btn_pay"));

        view(sheet, "monkey_ll_pay_ali").performClick();
        assertEquals("支付宝支付", text(sheet, "monkey_btn_pay"));
        // Sets the status the PayTask class will return for this payment.
        PayTask.setResultStatus("9000");
        // The server treats the new order as paid, so the later query finds it paid and the local
        // order can be dropped.
        app.server.setPayOnCreate(true);
        view(sheet, "monkey_btn_pay").performClick();

        assertEquals(0, page.callback("onPay").getInt("code"));
        assertTrue(sheet.isFinishing());
        SdkServer.Call order = app.server.getLastCall("/portal/pay/order");
        assertEquals("2", order.params.get("payChannel"));
        // The pay order refers to the union order id, not the page's cp-1.
        assertEquals(app.server.getLastUnionOrderId(), order.params.get("gameOrderId"));
        assertEquals("600", order.params.get("money"));
        assertTrue(waitFor(() -> app.server.getLastCall("/portal/pay/query") != null, 15000));
        OrderDao orders = new OrderDao(RuntimeEnvironment.getApplication());
        // The local order table empties only after the paid query has been answered, so this wait
        // follows the query wait.
        assertTrue(waitFor(() -> orders.getAllOrders().isEmpty(), 15000));
        // Nothing is logged under MKGameSDK mentioning StatisticsPlugin in the default build.
        assertFalse("default loads no statistics plugin", GamePage.logged("MKGameSDK", "StatisticsPlugin"));
    }

    private static String text(MKPaymentActivity sheet, String id) {
        return ((TextView) view(sheet, id)).getText().toString();
    }
}
