/*
 * Maps a user profile to and from a body whose "_embedded" object holds a "properties" list of
 * name/value attributes. The constructor flattens four profile fields into named attributes, and
 * getUserProfile rebuilds a profile by looking each name up through getAttributeValue.
 */
package com.cydanix.api.response.profile;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.profile.UserAttribute;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class UserAttributesResponseDTO extends BaseResponse {

	@SerializedName("_embedded")
	private UserAttributes userAttributes = new UserAttributes();

	public UserAttributesResponseDTO(UserProfile userProfile, int responseStatusCode) {
		// Capacity 4 matches the four attributes added below, and the order username, avatar,
		// location, bio is the order that lookups scan.
		userAttributes.userAttributeList = new ArrayList<>(4);
		userAttributes.userAttributeList.add(new UserAttribute("username", userProfile.getUsername()));
		userAttributes.userAttributeList.add(new UserAttribute("avatar", userProfile.getAvatarUrl()));
		userAttributes.userAttributeList.add(new UserAttribute("location", userProfile.getLocation()));
		userAttributes.userAttributeList.add(new UserAttribute("bio", userProfile.getBio()));

		setStatusCode(responseStatusCode);
	}

	public List<UserAttribute> getUserAttributeList() {
		// Falls back to a new empty list when the wrapper field is null, so lookups then find
		// nothing.
		return userAttributes != null ? userAttributes.getUserAttributeList() : new ArrayList<UserAttribute>();
	}

	/**
	 * Can return null values if no UserAttributes was given
	 *
	 * @return User's profile
	 */
	public UserProfile getUserProfile() {
		// These names must match the ones the constructor writes; any attribute that is missing
		// becomes a null field in the new profile.
		String username = getAttributeValue("username");
		String avatarUrl = getAttributeValue("avatar");
		String location = getAttributeValue("location");
		String bio = getAttributeValue("bio");
		return new UserProfile(username, avatarUrl, location, bio);
	}

	@Nullable
	public String getAttributeValue(String name) {
		List<UserAttribute> profileProperties = getUserAttributeList();
		for (UserAttribute attribute : profileProperties) {
			// Linear scan where the first match wins: with two "bio" entries, the earlier one's
			// value is returned. name must be non-null because equals is called on it.
			if (name.equals(attribute.getName())) {
				return attribute.getValue();
			}
		}
		return null;
	}

	private static class UserAttributes {
		@SerializedName(value = "properties")
		private List<UserAttribute> userAttributeList;

		public List<UserAttribute> getUserAttributeList() {
			return userAttributeList;
		}
	}
}
