/*
 * Saves a user's preferences by PUTting the UserPreferences object as JSON to the user-preference
 * service, with the user id as the path. The reply body is not parsed and an empty
 * BaseAuthResponse is returned, so its isUnauthorized result depends on the status code alone.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateUserPreferencesRequest extends SimpleGsonRequest<UpdateUserPreferencesRequest, BaseAuthResponse>{
	private final String userId;
	private final UserPreferences userPreferences;

	public UpdateUserPreferencesRequest(String userId, UserPreferences userPreferences) {
		super(BaseRequest.HttpMethod.PUT);

		// The user id goes through the project's checkNotEmpty; the preferences object goes
		// through Guava's checkNotNull.
		this.userId = Preconditions.checkNotEmpty(userId);
		this.userPreferences = com.google.common.base.Preconditions.checkNotNull(userPreferences);
	}

	@Override
	protected Type getResponseType() {
		return BaseAuthResponse.class;
	}

	@Override
	protected String getBaseUrl() {
		return getUrlBuilder(Service.USER_PREFERENCE, userId).build();
	}

	@Override
	protected RequestBody createRequestBody() {
		return RequestBody.create(MediaType.parse("application/json"), gson.toJson(userPreferences));
	}

	@Override
	protected BaseAuthResponse tryParseResponse(String httpBody) {
		return new BaseAuthResponse();
	}

	@Override
	protected UpdateUserPreferencesRequest self() {
		return this;
	}
}
