/*
 * Resolves a user id from a user-info query reply. It returns INVALID_USERNAME, which equals
 * Integer.MIN_VALUE, when no usable match exists.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.UserInfoQuery;

import java.io.Serializable;
import java.util.List;

public class UserInfoResponse extends BaseResponse implements Serializable {
	public static final int INVALID_USERNAME = -2147483648;

	private static final int NON_EXISTING_USER = 0;

	private UserInfoQuery query;

	public int getUserId(String username) {
		// user names are compared with underscores replaced by spaces
		final String usernameWithSpaces = username.replace("_", " ");

		final List<UserInfoQuery.UserInfo> items = query.getUsers();

		for (final UserInfoQuery.UserInfo reply : items) {
			// "Some_User" matches a reply named "Some User". A reply with id 0 is skipped even
			// when the name matches.
			if (usernameWithSpaces.equals(reply.getUsername()) && reply.getUserId() != NON_EXISTING_USER) {
				return reply.getUserId();
			}
		}
		return INVALID_USERNAME;
	}
}
