/*
 * Wraps a list of per-user permissions passed at construction. The list is stored and returned as
 * given and may be null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.permissions.UserPermissions;

import java.util.List;

public class UserPermissionsResponse extends BaseResponse {
	private final List<UserPermissions> userPermissions;

	public UserPermissionsResponse(List<UserPermissions> userPermissions) {
		this.userPermissions = userPermissions;
	}

	public List<UserPermissions> getUserPermissions() {
		return userPermissions;
	}
}
