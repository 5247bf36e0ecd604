/*
 * Carries payment request details as private fields: order, role, server and product data, the
 * amount and a fixed-payment flag. Values are set and read through accessors and written to and
 * rebuilt from an Android Parcel. writeToParcel and the protected Parcel constructor must stay in
 * step, because Parcel reads values by position. getServerName is the only getter that turns a
 * null or empty value into an empty string; the other getters return exactly what was stored.
 * toString prints every field.
 */
package com.mk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * <b>支付跳转参数。</b><br>
 * <b>该类只能使用 Get/Set 方法设置值，不支持直接访问属性赋值。</b><br>
 */
public class PaymentParameters implements Parcelable {

    /**
     * 服务器ID
     */
    private String  mServerID;
    /**
     * 服务器名称
     */
    private String  mServerName;
    /**
     * CP商户订单号
     */
    private String  mOrderID;
    /**
     * 游戏角色ID
     */
    private String  mGameRoleID;
    /**
     * 游戏角色名称
     */
    private String  mGameRoleName;
    /**
     * 游戏角色等级
     */
    private String  mGameRoleLevel;
    /**
     * 角色战斗力
     */
    private String  mPlayerPower;
    /**
     * 游戏扩展信息参数
     */
    private String  mExt;
    /**
     * 回调地址
     */
    private String  mCallbackUrl;
    /**
     * 游戏商品(道具名称)名字
     */
    private String  mProductName;
    /**
     * 游戏商品描述
     */
    private String  mProductDescription;
    /**
     * 是否是固定金额支付
     */
    private boolean mFixedPayments = true;
    /**
     * 充值金额
     */
    private long    mAmount;
    /**
     * 商品类型
     */
    private String  mProductType;
    /**
     * 商品ID
     */
    private String  mProductID;
    /**
     * 商品数量
     */
    private int     mProductNumber;

    /**
     * Leaves every string null, mAmount and mProductNumber at 0 and mFixedPayments true.
     */
    public PaymentParameters() {
    }

    /**
     * Returned as stored. The class applies no range or sign check, so a zero or negative amount
     * passes through.
     */
    public long getAmount() {
        return mAmount;
    }

    public String getCallbackUrl() {
        return mCallbackUrl;
    }

    public String getExtra() {
        return mExt;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public String getPlayerPower() {
        return mPlayerPower;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getProductNumber() {
        return mProductNumber;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getRoleID() {
        return mGameRoleID;
    }

    public String getRoleLevel() {
        return mGameRoleLevel;
    }

    public String getRoleName() {
        return mGameRoleName;
    }

    public String getServerID() {
        return mServerID;
    }

    public String getServerName() {
        // TextUtils.isEmpty is true for both null and the empty string, so after
        // setServerName(null) this still returns an empty string, while toString and the Parcel
        // keep the raw null.
        if (TextUtils.isEmpty(mServerName)) {
            return "";
        }

        return mServerName;
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isFixedPayments() {
        return mFixedPayments;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        mCallbackUrl = callbackUrl;
    }

    public void setExtra(String extra) {
        mExt = extra;
    }

    public void setFixedPayments(boolean fixedPayments) {
        mFixedPayments = fixedPayments;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    public void setPlayerPower(String playerPower) {
        mPlayerPower = playerPower;
    }

    public void setProductDescription(String productDescription) {
        mProductDescription = productDescription;
    }

    public void setProductID(String productID) {
        mProductID = productID;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    /**
     * Any int is accepted, including 0 or a negative count.
     */
    public void setProductNumber(int productNumber) {
        mProductNumber = productNumber;
    }

    public void setProductType(String productType) {
        mProductType = productType;
    }

    public void setRoleID(String roleID) {
        mGameRoleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        mGameRoleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        mGameRoleName = roleName;
    }

    public void setServerID(String serverID) {
        mServerID = serverID;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields directly, so an unset server name prints as null here even though getServerName
     * returns an empty string.
     */
    @Override
    public String toString() {
        return "PaymentParameters{"
                + "mOrderID='" + mOrderID + '\''
                + ", mProductName='" + mProductName + '\''
                + ", mProductDescription='" + mProductDescription + '\''
                + ", mGameRoleID='" + mGameRoleID + '\''
                + ", mGameRoleName='" + mGameRoleName + '\''
                + ", mGameRoleLevel='" + mGameRoleLevel + '\''
                + ", mPlayerPower='" + mPlayerPower + '\''
                + ", mServerID='" + mServerID + '\''
                + ", mServerName='" + mServerName + '\''
                + ", mExt='" + mExt + '\''
                + ", mCallbackUrl='" + mCallbackUrl + '\''
                + ", mFixedPayments=" + mFixedPayments
                + ", mAmount=" + mAmount
                + ", mProductType='" + mProductType + '\''
                + ", mProductID='" + mProductID + '\''
                + ", mProductNumber=" + mProductNumber
                + '}';
    }

    /**
     * Field order here defines the Parcel layout, and the constructor below reads the same
     * sequence. A null string is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mServerID);
        dest.writeString(this.mServerName);
        dest.writeString(this.mOrderID);
        dest.writeString(this.mGameRoleID);
        dest.writeString(this.mGameRoleName);
        dest.writeString(this.mGameRoleLevel);
        dest.writeString(this.mPlayerPower);
        dest.writeString(this.mExt);
        dest.writeString(this.mCallbackUrl);
        dest.writeString(this.mProductName);
        dest.writeString(this.mProductDescription);
        // The boolean goes through the Parcel as an int: 1 for true, 0 for false.
        dest.writeInt(this.mFixedPayments ? 0x1 : 0x0);
        dest.writeLong(this.mAmount);
        // Product ID is written before product type, the reverse of their declaration order, so
        // the reading side must follow this order and not the field list.
        dest.writeString(this.mProductID);
        dest.writeString(this.mProductType);
        dest.writeInt(this.mProductNumber);
    }

    protected PaymentParameters(Parcel in) {
        this.mServerID = in.readString();
        this.mServerName = in.readString();
        this.mOrderID = in.readString();
        this.mGameRoleID = in.readString();
        this.mGameRoleName = in.readString();
        this.mGameRoleLevel = in.readString();
        this.mPlayerPower = in.readString();
        this.mExt = in.readString();
        this.mCallbackUrl = in.readString();
        this.mProductName = in.readString();
        this.mProductDescription = in.readString();
        // Any nonzero int reads as true, so only 0 gives false.
        this.mFixedPayments = in.readInt() != 0;
        // Reading the long after the boolean's int keeps positions aligned. Skipping that int
        // would misread the amount and every field after it.
        this.mAmount = in.readLong();
        this.mProductID = in.readString();
        // Both product fields are strings, so reading them in swapped order would exchange their
        // values without any error.
        this.mProductType = in.readString();
        this.mProductNumber = in.readInt();
    }

    /**
     * Lets Android rebuild PaymentParameters from a Parcel through the protected constructor, and
     * create arrays of the requested size.
     */
    public static final Creator<PaymentParameters> CREATOR = new Creator<PaymentParameters>() {
        @Override
        public PaymentParameters createFromParcel(Parcel source) {
            return new PaymentParameters(source);
        }

        @Override
        public PaymentParameters[] newArray(int size) {
            return new PaymentParameters[size];
        }
    };
}
