/*
 * Role details reported when a role is created: id, name, level and server id, all strings. Each
 * is set by a chained setter that returns this. The class declares setters only, so no reader
 * outside the class sees the values.
 */
package com.tortetro.anysdklib.params;

public class CreateRoleParam {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;

    public CreateRoleParam roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public CreateRoleParam roleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public CreateRoleParam roleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public CreateRoleParam serverId(String serverId) {
        this.serverId = serverId;
        return this;
    }
}
