/*
 * Holds a role's id, level, name and zone as the game reports them; SDK602.submitRoleInfo copies
 * them into a RoleInfo, with zoneId becoming the server id.
 */
package com.ma.s602.sdk.common;

public class S6RoleInfo {
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String zoneId;
    /**
     * Read only for logging; every type is forwarded alike.
     */
    private S6SubmitType submitType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public S6SubmitType getSubmitType() {
        return submitType;
    }

    public void setSubmitType(S6SubmitType submitType) {
        this.submitType = submitType;
    }
}
