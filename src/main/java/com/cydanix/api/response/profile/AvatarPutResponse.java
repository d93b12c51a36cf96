/*
 * Authenticated response carrying an image URL that only the constructor sets.
 */
package com.cydanix.api.response.profile;

import com.cydanix.api.response.BaseAuthResponse;

public class AvatarPutResponse extends BaseAuthResponse {
	private String imageUrl;

	public AvatarPutResponse(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
