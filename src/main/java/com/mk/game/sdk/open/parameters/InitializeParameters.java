/*
 * Holds SDK initialization settings as plain fields with getters and setters, and writes them to
 * an Android Parcel and rebuilds them from one. writeToParcel and the Parcel constructor must
 * handle the eleven fields in the same order and with the same types, because Parcel stores values
 * by position and not by name. The sensor flag is kept as an int and exposed as a boolean, and the
 * two orientation constants give meaning to the orientation int.
 */
package com.mk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK初始化参数
 */
public class InitializeParameters implements Parcelable {

    /**
     * SDK 当前使用的商户ID
     */
    private int     mMerchantId  = 0x0;
    /**
     * SDK 当前App的唯一ID
     */
    private int     mAppId       = 0x0;
    /**
     * SDK 当前App的唯一Key
     */
    private String  mAppKey      = "";
    /**
     * SDK Access Key
     */
    private String  mAccessKey   = "";
    /**
     * SDK Access Secret
     */
    private String  mAccessSecret= "";
    /**
     * 游戏ID
     */
    private int     mGameId      = 0x0;
    /**
     * 游戏名称
     */
    private String  mGameName    = "";
    /**
     * 服务器ID
     */
    private int     mServerId    = 0;
    /**
     * 服务器名称
     */
    private String  mServerName  = "";
    /**
     * 屏幕方向
     */
    private int     mOrientation = 0;
    /**
     * 屏幕方向传感器，非0表示启用
     */
    private int     mSensor      = 0;

    public InitializeParameters() {
        super();
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public String getAccessSecret() {
        return mAccessSecret;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getGameId() {
        return mGameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public int getMerchantId() {
        return mMerchantId;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Any nonzero stored value counts as enabled, so a 1 from the setter and a 1 read from a
     * Parcel both give true.
     */
    public boolean getOrientationSensor() {
        return mSensor != 0;
    }

    public int getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setAccessKey(String accessKey) {
        mAccessKey = accessKey;
    }

    public void setAccessSecret(String accessSecret) {
        mAccessSecret = accessSecret;
    }

    @Deprecated
    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public void setMerchantId(int merchantId) {
        mMerchantId = merchantId;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Stores 1 or 0 so the flag goes through the Parcel as an int.
     */
    public void setOrientationSensor(boolean sensor) {
        mSensor = sensor ? 1 : 0;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the Parcel layout. A null string set through a setter is written as null
     * and read back as null, in place of the empty default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mMerchantId);
        dest.writeInt(this.mAppId);
        dest.writeString(this.mAppKey);
        dest.writeString(this.mAccessKey);
        dest.writeString(this.mAccessSecret);
        dest.writeInt(this.mGameId);
        dest.writeString(this.mGameName);
        dest.writeInt(this.mServerId);
        dest.writeString(this.mServerName);
        dest.writeInt(this.mOrientation);
        dest.writeInt(this.mSensor);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and reordering either side
     * shifts every later field; for example, swapping the first two reads would put the merchant
     * ID into mAppId.
     */
    protected InitializeParameters(Parcel in) {
        this.mMerchantId = in.readInt();
        this.mAppId = in.readInt();
        this.mAppKey = in.readString();
        this.mAccessKey = in.readString();
        this.mAccessSecret = in.readString();
        this.mGameId = in.readInt();
        this.mGameName = in.readString();
        this.mServerId = in.readInt();
        this.mServerName = in.readString();
        this.mOrientation = in.readInt();
        this.mSensor = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor, and create
     * typed arrays of the requested size.
     */
    public static final Creator<InitializeParameters> CREATOR = new Creator<InitializeParameters>() {
        @Override
        public InitializeParameters createFromParcel(Parcel source) {
            return new InitializeParameters(source);
        }

        @Override
        public InitializeParameters[] newArray(int size) {
            return new InitializeParameters[size];
        }
    };

    /**
     * Values for setOrientation. mOrientation defaults to 0, which equals
     * SDK_ORIENTATION_LANDSCAPE, and the setter accepts any int without checking it against these.
     */
    public static final int SDK_ORIENTATION_LANDSCAPE = 0x00000000;
    public static final int SDK_ORIENTATION_PORTRAIT  = 0x00000001;
}
