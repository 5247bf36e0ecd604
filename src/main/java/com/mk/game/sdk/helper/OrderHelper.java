/*
 * Keeps a local record of payment orders and settles them with the server. createOrder copies a
 * purchase's parameters and payment extras into an OrderInfo and stores it through OrderDao.
 * queryOrder later asks the server about one order on a background executor. When the server
 * reports success, it deletes the local row and reports the purchase to statistics. A failed or
 * unsuccessful query leaves the row in place.
 */
package com.mk.game.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.lib.core.utils.ExecutorUtil;
import com.mk.game.order.OrderInfo;
import com.mk.game.order.PaymentExtras;
import com.mk.game.params.OrderQueryParams;
import com.mk.game.sdk.database.OrderDao;
import com.mk.game.sdk.manager.StatisticsManager;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.OrderQueryResponse;
import com.mk.game.sdk.open.parameters.PaymentParameters;

import java.util.HashMap;

public class OrderHelper {

    private volatile static OrderHelper instance;

    public static OrderHelper getInstance() {
        if (null == instance) {
            synchronized (OrderHelper.class) {
                if (null == instance) {
                    instance = new OrderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler that holds its owner; handleMessage acts on no message.
     */
    private static class UIHandler extends Handler {

        private OrderHelper owner = null;

        public UIHandler(OrderHelper owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        public void handleMessage(Message msg) {
            if (null == owner) {
                return;
            }
        }
    }

    UIHandler uiHandler;

    public void queryOrder(final OrderInfo orderInfo) {
        uiHandler = new UIHandler(this);
        final String orderId = orderInfo.getOrderId();
        Log.w("MKGameSDK", "order query orderId = " + orderId);
        final Context context = ApplicationContextHelper.getInstance().getContext();

        // An empty or null order id skips the query and leaves any stored order untouched.
        if (!TextUtils.isEmpty(orderId)) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Bundle tag = new Bundle();
                    OrderQueryParams params = new OrderQueryParams(orderId, tag);
                    NetworkAPI.queryOrder(context, params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object responseObj, Bundle tag) {
                            // responseObj is logged before its type is checked, so a response of
                            // another type is logged and then ignored.
                            Log.d("MKGameSDK", "order query success = " + responseObj.toString());
                            if (responseObj instanceof OrderQueryResponse) {
                                OrderQueryResponse response = (OrderQueryResponse) responseObj;
                                OrderQueryResponse.Datas datas = response.getDatas();
                                // Only a query that datas.success() accepts removes the order; the
                                // delete runs before the statistics report, so the row is already
                                // gone if that report throws.
                                if (datas.success()) {
                                    // delete order
                                    OrderDao orderDao = new OrderDao(context);
                                    orderDao.deleteOrder(orderId);

                                    // report order to statistics
                                    HashMap<String, String> orderInfoMap = new HashMap<>();
                                    // Product fields come from the OrderInfo passed to queryOrder,
                                    // not from the database row or the server response.
                                    orderInfoMap.put("productId", orderInfo.getProductId());
                                    orderInfoMap.put("productDesc", orderInfo.getProductDesc());
                                    orderInfoMap.put("productName", orderInfo.getProductName());
                                    orderInfoMap.put("productType", orderInfo.getProductType());
                                    // Numbers become strings by concatenation with an empty
                                    // string, so a product number of 3 is stored as "3".
                                    orderInfoMap.put("productNumber", orderInfo.getProductNumber() + "");
                                    orderInfoMap.put("reportMoney", orderInfo.getReportMoney() + "");
                                    // The current game activity is looked up when the callback
                                    // runs, not captured when queryOrder was called.
                                    Activity activity = GameActivityHelper.getInstance().getActivity();
                                    StatisticsManager.getInstance().purchase(activity, orderInfo.getPayChannel(), orderInfoMap);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj, Bundle tag) {
                            Log.e("MKGameSDK", "order query failure = " + reasonObj.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the stored order from two sources: role, server and product data from
     * paymentParameters, and order ids, money, time, channel and extra info from paymentExtras.
     * Runs on the calling thread with a new OrderDao each time.
     */
    public void createOrder(PaymentParameters paymentParameters, PaymentExtras paymentExtras) {
        Context context = ApplicationContextHelper.getInstance().getContext();
        OrderDao orderDao = new OrderDao(context);
        OrderInfo dbOrder = new OrderInfo();
        dbOrder.setServerId(paymentParameters.getServerID());
        dbOrder.setRoleId(paymentParameters.getRoleID());
        dbOrder.setRoleName(paymentParameters.getRoleName());
        dbOrder.setProductName(paymentParameters.getProductName());
        dbOrder.setProductId(paymentParameters.getProductID());

        dbOrder.setOrderId(paymentExtras.orderId);
        dbOrder.setReportMoney(paymentExtras.reportMoney);
        dbOrder.setCreateTime(paymentExtras.timestamp);
        dbOrder.setPayChannel(paymentExtras.payChannel);
        dbOrder.setCpOrderId(paymentExtras.cpOrderId);
        dbOrder.setChannelOrderId(paymentExtras.channelOrderId);
        dbOrder.setExtraInfo(paymentExtras.extraInfo);
        dbOrder.setAmount(paymentParameters.getAmount());
        dbOrder.setProductDesc(paymentParameters.getProductDescription());
        dbOrder.setProductNumber(paymentParameters.getProductNumber());
        dbOrder.setProductType(paymentParameters.getProductType());
        // queryOrder later deletes by the same order id that is set here from
        // paymentExtras.orderId.
        orderDao.addOrder(dbOrder);
    }


}
