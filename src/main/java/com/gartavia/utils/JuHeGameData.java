/*
 * Role snapshot that the game fills and passes through JuHeSdk.doJuHeSubmitGameData to the channel
 * container unchanged; the aggregation server never sees it.
 */
package com.gartavia.utils;

/** 游戏上报的角色数据 */
public class JuHeGameData {
    /**
     * Every value is a string, so numbers such as creation time, level or power arrive in whatever
     * text form the game set.
     */
    private String roleCreateTime;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * The channel receives serverId and serverName as set, with no check that they match.
     */
    private String serverId;
    private String serverName;
    private String roleVip;
    private String rolePower;
    private String roleParty;
    private String roleBalance;
    private String roleReincarnation;
    private String extendInfo;

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleReincarnation(String roleReincarnation) {
        this.roleReincarnation = roleReincarnation;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
