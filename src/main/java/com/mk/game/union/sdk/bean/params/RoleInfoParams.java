/*
 * Holds role data a game reports, such as role creation or level-up: identity, levels, server,
 * timestamps, balance, gender, party, profession and extra info. There are no getters, so the
 * values are consumed by field name.
 */
package com.mk.game.union.sdk.bean.params;

/**
 * 角色信息参数。字段名即 MKUnionSDK 转换后的参数名，请勿改名。
 */
public class RoleInfoParams {

    /**
     * 4 = 创建角色（需 roleCreateTime），5 = 角色升级（需 roleUpLevelTime）
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * Levels, VIP level and power are strings, so the caller converts numbers before setting them.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String rolePower;
    private String serverId;
    private String serverName;
    /**
     * Both timestamps are longs that stay 0 when unset. For example, a creation report with
     * dataType 4 fills roleCreateTime and leaves roleUpLevelTime at 0.
     */
    private long roleCreateTime;
    private long roleUpLevelTime;
    /**
     * roleBalance is the only float field and reads 0.0 when unset.
     */
    private float roleBalance;
    private String roleGender;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String extraInfo;

    /**
     * Nothing here ties dataType to the time fields. Setting 5 without roleUpLevelTime leaves that
     * time at 0.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
