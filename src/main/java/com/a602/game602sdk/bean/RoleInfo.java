/*
 * Holds a game role's id, level, name and time and its server's id and name, all as strings set
 * one by one through setters; nothing here checks or converts the values.
 */
package com.a602.game602sdk.bean;

public class RoleInfo {

    private String roleId;
    /**
     * A String, so a level of 10 is stored as the text "10".
     */
    private String roleLevel;
    private String roleName;
    private String roleTime;
    private String serverId;
    private String serverName;

    /**
     * Explicit no-argument constructor; every field starts null until its setter runs.
     */
    public RoleInfo() {
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
