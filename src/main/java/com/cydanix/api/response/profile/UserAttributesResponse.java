/*
 * Pairs a status code with a user profile; one constructor requires a profile, and the other
 * builds a status-only response whose profile getter returns null.
 */
package com.cydanix.api.response.profile;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.BaseResponse;

import org.jetbrains.annotations.NotNull;

public class UserAttributesResponse extends BaseResponse {
	private final UserProfile userProfile;

	public UserAttributesResponse(@NotNull UserProfile userProfile, int responseStatusCode) {
		// A null profile fails fast with NullPointerException, so only the status-only constructor
		// leaves userProfile null.
		this.userProfile = Preconditions.checkNotNull(userProfile);
		setStatusCode(responseStatusCode);
	}

	public UserAttributesResponse(int responseStatusCode) {
		super(responseStatusCode);
		this.userProfile = null;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}
}
