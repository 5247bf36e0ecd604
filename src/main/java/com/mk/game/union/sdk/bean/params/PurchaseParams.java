/*
 * Holds order data a game fills in for a purchase: amount, product, role and server details, the
 * game's order id and an extension. There are no getters, so the values leave this class only
 * through its field names.
 */
package com.mk.game.union.sdk.bean.params;

/**
 * 支付参数。字段名即 MKUnionSDK 转换后的参数名，请勿改名。
 */
public class PurchaseParams {

    /**
     * amount is an int that stays 0 if never set, while every unset String field stays null.
     */
    private int amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * Role level, VIP level and power are stored as strings, not numbers.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String rolePower;
    private String serverId;
    private String serverName;
    /**
     * 游戏订单号
     */
    private String cpOrderId;
    /**
     * notifyUrl is the only field in this class without a setter.
     */
    private String notifyUrl;
    /**
     * 透传参数
     */
    private String extension;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
