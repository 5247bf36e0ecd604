/*
 * Describes a game-side data report: one integer data type plus six server and role strings, all
 * defaulting to 0 or empty, written to and read from an Android Parcel in a fixed order. The
 * DataType codes 1 through 7 name the kinds of report. The default mDataType of 0 matches none of
 * them, so a report whose type was never set can be told apart.
 */
package com.mk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 游戏端数据上报类
 */

public class RoleInfoParameters implements Parcelable {

    /**
     * The codes run from 0x0001 to 0x0007 with no gaps, and none of them is 0.
     */
    public interface DataType {
        /* 选择区服 */
        int SELECT_SERVER   = 0x0001;
        /* 登录游戏 */
        int LOGIN_GAME      = 0x0002;
        /* 进入游戏 */
        int ENTER_GAME      = 0x0003;
        /* 创建角色 */
        int CREATE_ROLE     = 0x0004;
        /* 角色升级 */
        int ROLE_UPGRADE    = 0x0005;
        /* 游戏内购买支付完成时 */
        int PURCHASE        = 0x0006;
        /* 游戏内角色退出 */
        int EXIT_ROLE       = 0x0007;

        /**
         * With SOURCE retention the compiler discards this annotation, and it carries no list of
         * values, so marking setDataType's parameter with it does not limit which ints are passed.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
        }
    }

    /* 需要提交的数据类型 */
    private int    mDataType    = 0;
    /* 服务器ID */
    private String mServerId    = "";
    /* 服务器名称 */
    private String mServerName  = "";
    /* 角色ID */
    private String mRoleId      = "";
    /* 角色名称 */
    private String mRoleName    = "";
    /* 角色等级 */
    private String mRoleLevel   = "";
    /* 角色战斗力 */
    private String mRolePower   = "";

    public RoleInfoParameters() {
        super();
    }

    public int getDataType() {
        return mDataType;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getRolePower() {
        return mRolePower;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    /**
     * Stores any int as given, including 0 or a code outside DataType.
     */
    public void setDataType(@DataType.Type int dataType) {
        mDataType = dataType;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setRolePower(String rolePower) {
        mRolePower = rolePower;
    }

    public void setServerId(String serverId) {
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
     * Writes the int first and then the six strings. A setter given null puts a null string here
     * in place of the empty default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDataType);
        dest.writeString(this.mServerId);
        dest.writeString(this.mServerName);
        dest.writeString(this.mRoleId);
        dest.writeString(this.mRoleName);
        dest.writeString(this.mRoleLevel);
        dest.writeString(this.mRolePower);
    }

    /**
     * Reads in the same order as writeToParcel. All six string fields share a type, so misordering
     * them would swap their values without any error.
     */
    protected RoleInfoParameters(Parcel in) {
        this.mDataType = in.readInt();
        this.mServerId = in.readString();
        this.mServerName = in.readString();
        this.mRoleId = in.readString();
        this.mRoleName = in.readString();
        this.mRoleLevel = in.readString();
        this.mRolePower = in.readString();
    }

    /**
     * Android's factory for rebuilding instances from a Parcel and creating arrays of the given
     * size.
     */
    public static final Creator<RoleInfoParameters> CREATOR = new Creator<RoleInfoParameters>() {
        @Override
        public RoleInfoParameters createFromParcel(Parcel source) {
            return new RoleInfoParameters(source);
        }

        @Override
        public RoleInfoParameters[] newArray(int size) {
            return new RoleInfoParameters[size];
        }
    };
}
