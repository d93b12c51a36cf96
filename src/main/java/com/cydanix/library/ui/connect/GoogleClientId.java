/*
 * Chooses one of two fixed Google client ID strings once, at construction, from the release flag,
 * and returns it unchanged from the getter.
 */
package com.cydanix.library.ui.connect;

public class GoogleClientId {

	private static final String GOOGLE_DEV_CLIENT_ID
			= "YOUR_GOOGLE_DEV_CLIENT_ID.apps.googleusercontent.com";
	private static final String GOOGLE_RELEASE_CLIENT_ID
			= "YOUR_GOOGLE_RELEASE_CLIENT_ID.apps.googleusercontent.com";
	private final String id;

	public GoogleClientId(boolean isReleaseVariant) {
		this.id = isReleaseVariant ? GOOGLE_RELEASE_CLIENT_ID : GOOGLE_DEV_CLIENT_ID;
	}

	public String getId() {
		return id;
	}
}
