/*
 * JSON body for preference updates, holding a global list and a per-wiki list exactly as given,
 * with no copying or null checks.
 */
package com.cydanix.api.request.userpreference;

import java.util.List;

public class UserPreferences {
	private final List<GlobalPreference> globalPreferences;
	private final List<LocalPreference> localPreferences;

	public UserPreferences(List<GlobalPreference> globalPreferences, List<LocalPreference> localPreferences) {
		this.globalPreferences = globalPreferences;
		this.localPreferences = localPreferences;
	}
}
