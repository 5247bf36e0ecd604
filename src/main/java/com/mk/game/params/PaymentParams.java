/*
 * Holds the inputs for creating an order: the game's order id, the goods name, the amount and the
 * pay channel, all as strings, plus a Bundle. Nothing here parses or checks the money or channel
 * strings, so a non-numeric value is stored unchanged and only the code that reads it can reject
 * it.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 下单参数。Bundle 的 "ext" 是游戏透传信息，NetworkAPI 直接读取，所以不能为 null。
 */
public class PaymentParams {

    private final String gameOrderId;
    private final String goodsName;
    private final String money;
    private final String payChannel;
    private final Bundle bundle;

    public PaymentParams(String gameOrderId, String goodsName, String money, String payChannel, Bundle bundle) {
        this.gameOrderId = gameOrderId;
        this.goodsName = goodsName;
        this.money = money;
        this.payChannel = payChannel;
        this.bundle = bundle;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMoney() {
        return money;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
