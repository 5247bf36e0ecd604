/*
 * Write-only holder for a union order request, with setters and no getters. Per its class comment,
 * each field is sent under its own name, so renaming a field changes the request parameter;
 * ObjectUtil.objectToMap yields exactly such a name-to-value map, skipping static fields.
 */
package com.mk.game.union.sdk.module.purchase;

/**
 * 联运下单参数：每个字段按字段名作为请求参数发送
 */
public class CreateOrderParams {

    /**
     * All values are strings, amounts and levels included; fields never set stay null and are kept
     * as null entries by objectToMap.
     */
    private String openId;
    /**
     * money is text, so its format is left to the caller; nothing here checks it.
     */
    private String money;
    private String gameOrderId;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String ext;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
