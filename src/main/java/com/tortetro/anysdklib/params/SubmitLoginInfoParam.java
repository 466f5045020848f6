/*
 * Role and server details sent after login through AnySDK.submitLoginInfo to the module's
 * onSubmitLoginInfo: role id, name and level, server id and name, and a free extra string. Chained
 * setters return this, and same-named no-argument methods read each field back. Fields never set
 * read as null.
 */
package com.tortetro.anysdklib.params;

public class SubmitLoginInfoParam {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * No format is imposed on extra here, so the module receives whatever string the caller set.
     */
    private String extra;

    public SubmitLoginInfoParam roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String roleId() {
        return roleId;
    }

    public SubmitLoginInfoParam roleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String roleName() {
        return roleName;
    }

    public SubmitLoginInfoParam roleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String roleLevel() {
        return roleLevel;
    }

    public SubmitLoginInfoParam serverId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String serverId() {
        return serverId;
    }

    public SubmitLoginInfoParam serverName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String serverName() {
        return serverName;
    }

    public SubmitLoginInfoParam extra(String extra) {
        this.extra = extra;
        return this;
    }

    public String extra() {
        return extra;
    }
}
