package com.mk.game.order;

/**
 * 一笔订单从服务端下单到支付结果之间携带的数据。
 */
public class PaymentExtras {

    /** 服务端订单号 **/
    public String orderId;
    /**
     * These public fields have no defaults, so unset strings stay null and numbers stay 0.
     */
    public String cpOrderId;
    public String channelOrderId;
    public String extraInfo;
    /** 1 微信，2 支付宝（与服务端 payChannel 相同） **/
    public int payChannel;
    /** 上报金额（分） **/
    public int reportMoney;
    /** 金额（分） **/
    public long amount;
    /** 下单时间（毫秒） **/
    public long timestamp;
}
