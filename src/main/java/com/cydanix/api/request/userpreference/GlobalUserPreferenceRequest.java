/*
 * Fetches one global preference of one user with a GET to the user-preference service and parses
 * the reply as a GlobalUserPreferenceResponse. Both identifiers are checked non-empty in the
 * constructor, so the path never has an empty segment.
 */
package com.cydanix.api.request.userpreference;

import com.cydanix.api.request.base.BaseRequest;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.userpreference.GlobalUserPreferenceResponse;
import com.cydanix.api.util.Preconditions;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class GlobalUserPreferenceRequest extends SimpleGsonRequest<GlobalUserPreferenceRequest, GlobalUserPreferenceResponse>{
	private final String userId;
	private final String preferenceName;

	public GlobalUserPreferenceRequest(@NotNull String userId, @NotNull String preferenceName) {
		super(BaseRequest.HttpMethod.GET);
		this.userId = Preconditions.checkNotEmpty(userId);
		this.preferenceName = Preconditions.checkNotEmpty(preferenceName);
	}

	@Override
	protected Type getResponseType() {
		return GlobalUserPreferenceResponse.class;
	}

	@Override
	protected String getBaseUrl() {
		// For userId "42" and preferenceName "enotifdiscussions" the path is
		// "42/global/enotifdiscussions", which is handed to getUrlBuilder with the USER_PREFERENCE
		// service.
		String path = userId + "/global/" + preferenceName;
		return getUrlBuilder(Service.USER_PREFERENCE, path).build();
	}

	@Override
	protected GlobalUserPreferenceRequest self() {
		return this;
	}
}
