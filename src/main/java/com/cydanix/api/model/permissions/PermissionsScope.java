/*
 * Enumerates permission scopes, each carrying the string value that getScope returns.
 */
package com.cydanix.api.model.permissions;

public enum PermissionsScope {
    DISCUSSIONS("discussions");

    private String scope;

    PermissionsScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
