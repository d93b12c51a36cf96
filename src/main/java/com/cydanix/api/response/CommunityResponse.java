/*
 * Community app list read from the JSON key "apps"; getItems returns null when that key was
 * absent.
 */
package com.cydanix.api.response;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.CommunityItem;

import java.util.List;

public class CommunityResponse extends BaseResponse {
	@SerializedName("apps") private List<CommunityItem> communityApps;

	public List<CommunityItem> getItems() {
		return communityApps;
	}
}
