/*
 * Holds one purchase as a mutable bean: each field starts at its Java default (null, or 0 for the
 * numbers) and changes only through its setter, which stores the value as given without any check.
 * Money is kept in whole fen as a long, so 12.50 yuan is stored as 1250, and the paid amount and
 * the reported amount are separate fields that are set independently. The server order id, the
 * game's order id and the channel order id are three separate strings.
 */
package com.mk.game.order;

/**
 * 本地订单记录（表 order_info），也是购买上报的数据来源。
 */
public class OrderInfo {

    private String orderId;
    private String productId;
    private String productDesc;
    private String productName;
    private String productType;
    private String roleId;
    private String roleName;
    private String serverId;
    private String cpOrderId;
    private String channelOrderId;
    private String extraInfo;
    /** 金额（分） **/
    private long amount;
    /** 上报金额（分） **/
    private long reportMoney;
    /** 下单时间（毫秒） **/
    private long createTime;
    /**
     * Number of product units in the order; an int with no range check, so 0 or a negative count
     * is stored unchanged.
     */
    private int productNumber;
    /** 1 微信，2 支付宝 **/
    private int payChannel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Takes fen, not yuan: passing 6 means 0.06 yuan, and nothing here converts or rounds.
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getReportMoney() {
        return reportMoney;
    }

    public void setReportMoney(long reportMoney) {
        this.reportMoney = reportMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Expects epoch milliseconds; a value in seconds would be kept as is and read back as a time
     * only weeks after the epoch.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    /** 支付方式（1 微信，2 支付宝），统计插件据此区分购买渠道。 */
    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Accepts any int; values other than 1 and 2 are stored unchanged rather than rejected.
     */
    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
