/*
 * Response carrying lists of global and local preferences, which the getters return as stored.
 */
package com.cydanix.api.response.userpreference;

import com.cydanix.api.request.userpreference.GlobalPreference;
import com.cydanix.api.request.userpreference.LocalPreference;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

public class UserPreferencesResponse extends BaseResponse {
	/**
	 * Nothing in this class assigns either list, so both stay null unless they are set from
	 * outside.
	 */
	private List<GlobalPreference> globalPreferences;
	private List<LocalPreference> localPreferences;

	public List<GlobalPreference> getGlobalPreferences() {
		return globalPreferences;
	}

	public List<LocalPreference> getLocalPreferences() {
		return localPreferences;
	}
}
