/*
 * Reads all preferences of one user with a GET to the user-preference service, using the non-empty
 * user id as the only path segment. This is the same URL that UpdateUserPreferencesRequest uses;
 * only the HTTP method differs.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.userpreference.UserPreferencesResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

public class UserPreferencesRequest extends SimpleGsonRequest<UserPreferencesRequest, UserPreferencesResponse> {
	private final String userId;

	public UserPreferencesRequest(String userId) {
		super(BaseRequest.HttpMethod.GET);
		this.userId = Preconditions.checkNotEmpty(userId);
	}

	@Override
	protected Type getResponseType() {
		return UserPreferencesResponse.class;
	}

	@Override
	protected String getBaseUrl() {
		return getUrlBuilder(Service.USER_PREFERENCE, userId).build();
	}

	@Override
	protected UserPreferencesRequest self() {
		return this;
	}
}
