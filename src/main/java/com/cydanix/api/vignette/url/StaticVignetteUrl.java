/*
 * Parses a static-host URL and keeps only the leading run of lowercase letters, digits and hyphens
 * after the host as the image id. The base is rebuilt as the fixed host, then that id, then a
 * slash.
 */
package com.cydanix.api.vignette.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaticVignetteUrl implements VignetteUrl {


	private static final int GROUP_IMAGE_ID = 1;
	public static final Pattern PATTERN = Pattern.compile("http[s]?://static.wikia.nocookie.net/([0-9a-z-]*).*");
	private static final String BASE_URL = "https://static.wikia.nocookie.net/";
	private final String imageId;

	public StaticVignetteUrl(String url) {
		Matcher matcher = PATTERN.matcher(url);

		if (!matcher.matches()) {
			throw new IllegalArgumentException("You need to provide valid vignette url.");
		}

		imageId = matcher.group(GROUP_IMAGE_ID);
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL + imageId + "/";
	}
}
