/*
 * Holds a legacy-union order request as nine String fields, all of them nullable and none with a
 * getter. PurchaseManager.createOrderIdForPreUnion passes this object to ObjectUtil.objectToMap
 * and posts each non-null entry of the resulting map as a request parameter. A field left unset is
 * therefore not sent at all. Money is text here and goes out as whatever string was set.
 */
package com.mk.game.union.sdk.module.purchase;

/**
 * 旧联运下单参数：每个字段按字段名作为请求参数发送
 */
public class CreateOrderParamsForPreUnion {

    private String openId;
    private String appId;
    private String openKey;
    private String appOrderId;
    private String appUserName;
    private String data;
    private String ext;
    private String goodsName;
    private String money;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
