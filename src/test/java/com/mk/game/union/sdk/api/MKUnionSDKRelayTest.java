/*
 * Runs the union SDK on top of the base SDK through AppDriver and checks, in one ordered walk, how
 * outcomes reach the game. Init counts as successful only after the permission answer. A login
 * cancel, a failure and a real login become account events 1002, 1001 and 1000, and the user's
 * fields match the game URL's query. Role uploads and purchases with bad input are refused locally
 * with 512 and make no server call. Payment cancel, failure and code 1102 become cancel, failure
 * 1511 and complete.
 */
package com.mk.game.union.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.response.PaymentResponse;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.game.union.sdk.bean.info.AccountEventResultInfo;
import com.mk.game.union.sdk.bean.info.UserInfo;
import com.mk.game.union.sdk.bean.params.PurchaseParams;
import com.mk.game.union.sdk.bean.params.RoleInfoParams;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.parse.channel.Channel;
import com.mk.game.union.sdk.common.utils_base.parse.channel.ChannelManager;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.listener.InitCallBackListener;
import com.mk.game.union.sdk.listener.PurchaseCallBackListener;
import com.mk.game.union.sdk.listener.UploadRoleInfoCallBackListener;
import com.mk.xnsj03.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MKUnionSDKRelayTest {
    /**
     * The endpoint counted to show that refused role uploads never reach the server.
     */
    private static final String REPORT = "/portal/user/reportEvent";
    private final List<AccountEventResultInfo> accountEvents = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The channel's answers reach the game as the union's codes; bad game input is refused locally. */
    @Test
    public void relaysChannelAnswersToTheGame() throws Exception {
        app = new AppDriver().start();
        Activity game = AppDriver.gameActivity();
        MKUnionSDK union = MKUnionSDK.getInstance();
        // accountEvents::add is the account listener, so each login outcome adds one entry.
        union.init(game, accountEvents::add, new InitCallBackListener() {
            @Override
            public void onSuccess() {
                answers.add("init");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("init " + code);
            }
        });
        // The permission dialog must be showing, and init must not yet count as successful, before
        // the permission is answered.
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 5000));
        assertFalse("not while the channel's init waits for the permission answer", union.isInitSuccess());
        AppDriver.allowPermissions(game);
        assertTrue(AppDriver.waitFor(() -> answers.contains("init"), 15000));
        assertTrue(union.isInitSuccess());

        // Login: the channel's cancel (SDK event 6) and failure (5), then a real login (4).
        union.login(game);
        EventPublisher.instance().publish(6);
        EventPublisher.instance().publish(5, "账号已冻结");
        AppDriver.passwordLogin(AppDriver.waitForActivity(MKLoginActivity.class, 5000), "player01", "secret1");
        // Three entries: the cancel, the failure, then the real login, in that order.
        assertTrue(AppDriver.waitFor(() -> accountEvents.size() == 3, 15000));
        assertEquals(1002, accountEvents.get(0).getEventType());
        assertEquals(1001, accountEvents.get(1).getEventType());
        assertEquals("账号已冻结", accountEvents.get(1).getMessage());
        assertEquals(1000, accountEvents.get(2).getEventType());
        UserInfo user = accountEvents.get(2).getUserInfo();
        // openId, nonce and sign must equal the query parameters of the same names, and ts must
        // equal its parsed long value.
        Uri gameUrl = Uri.parse(user.getGameUrl());
        assertTrue(user.getGameUrl().startsWith(app.server.getBaseUrl() + "/game.html?openId="));
        assertEquals(gameUrl.getQueryParameter("openId"), user.getOpenId());
        assertEquals(gameUrl.getQueryParameter("nonce"), user.getNonce());
        assertEquals(gameUrl.getQueryParameter("sign"), user.getSign());
        assertEquals(Long.parseLong(gameUrl.getQueryParameter("ts")), user.getTs());

        // Role upload: an empty required field, or a created role without its time, is refused.
        answers.clear();
        // Baseline for the report count, which the refused uploads must leave unchanged.
        int reports = app.server.getCalls(REPORT).size();
        // An empty role name counts as a missing required field.
        union.uploadRoleInfo(game, role(""), roleListener());
        RoleInfoParams noTime = role("勇者");
        // A create time of 0 is what makes this otherwise valid role count as lacking its time.
        noTime.setRoleCreateTime(0);
        union.uploadRoleInfo(game, noTime, roleListener());
        // Gives asynchronous work a second, so that any report sent late would show up in the
        // count.
        AppDriver.run(1000);
        assertEquals("[role 512, role 512]", answers.toString());
        assertEquals(reports, app.server.getCalls(REPORT).size());

        // Purchase: a missing field is refused before the union order; then the channel's answers.
        answers.clear();
        PurchaseParams noRole = purchase();
        noRole.setRoleId(null);
        union.purchase(game, noRole, purchaseListener());
        // The refusal is answered at once, so no wait is needed before this check.
        assertEquals("[failure 512]", answers.toString());
        // No union order exists for the refused purchase.
        assertNull(app.server.getLastUnionOrderId());
        union.purchase(game, purchase(), purchaseListener());
        // The payment screen opening shows that the union order step succeeded.
        AppDriver.waitForActivity(MKPaymentActivity.class, 15000);
        // Event 9 must become cancel, and event 10 must become failure 1511.
        EventPublisher.instance().publish(9, new PaymentResponse(), "支付取消");
        EventPublisher.instance().publish(10, new PaymentResponse(), "支付失败");
        // No code here reports 1102 (paid state unknown); a channel that does hands it back so.
        Channel channel = ChannelManager.getInstance().getChannel(UnionSDKCache.getInstance().getChannelName());
        // A private field, read by reflection to get the channel's own purchase listener.
        Field listener = Channel.class.getDeclaredField("mPurchaseCallBackListener");
        listener.setAccessible(true);
        ((CallBackListener) listener.get(channel)).onFailure(1102, "订单号不存在或订单未支付");
        // The 1102 failure reaches the game as complete, not as a failure.
        assertEquals("[failure 512, cancel, failure 1511, complete]", answers.toString());

        // A union order whose money is not whole fen text fails the game's purchase.
        HashMap<String, Object> order = new HashMap<>();
        // Only gameOrderId and money are set, and "6.00" is the value under test.
        order.put("PARAMS_PURCHASE", new JSONObject().put("gameOrderId", "UN1").put("money", "6.00"));
        answers.clear();
        // Calls the channel's purchase directly with the same listener, which bypasses the union
        // order step.
        channel.purchase(game, order, (CallBackListener) listener.get(channel));
        assertEquals("[failure 1511]", answers.toString());
    }

    private static RoleInfoParams role(String roleName) {
        RoleInfoParams role = new RoleInfoParams();
        role.setDataType(4);
        role.setRoleId("r1");
        role.setRoleName(roleName);
        role.setRoleLevel("1");
        role.setRoleVipLevel("0");
        role.setServerId("s1");
        role.setServerName("一区");
        // A nonzero create time, so only the field each check changes makes the role invalid.
        role.setRoleCreateTime(1700000000L);
        return role;
    }

    /**
     * Every field is set, so clearing one of them isolates the refusal to that field.
     */
    private static PurchaseParams purchase() {
        PurchaseParams params = new PurchaseParams();
        params.setAmount(600);
        params.setProductId("p1");
        params.setProductName("元宝");
        params.setProductDesc("60元宝");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setRoleLevel("1");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setCpOrderId("cp-1");
        return params;
    }

    /**
     * Records "role ok" or "role" followed by the code, which lets both refusals be counted.
     */
    private UploadRoleInfoCallBackListener roleListener() {
        return new UploadRoleInfoCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                answers.add("role ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("role " + code);
            }
        };
    }

    /**
     * Records each kind of answer as its own string, and failures keep their code so that 512 and
     * 1511 can be told apart.
     */
    private PurchaseCallBackListener purchaseListener() {
        return new PurchaseCallBackListener() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("failure " + code);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onComplete() {
                answers.add("complete");
            }

            @Override
            public void onOrderId(String orderId) {
                answers.add("order " + orderId);
            }
        };
    }
}
