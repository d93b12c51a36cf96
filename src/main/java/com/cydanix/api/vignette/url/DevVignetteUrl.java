package com.cydanix.api.vignette.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public class DevVignetteUrl implements VignetteUrl {

	/**
	 * Group 3, because groups 1 and 2 are the host-prefix and top-level-domain alternations.
	 */
	private static final int GROUP_IMAGE_ID = 3;
	public static final Pattern PATTERN = Pattern.compile(
			"http[s]?://(vignette|dev-vignette|vignette-poz).wikia-dev.(us|pl|com)/([0-9a-z-]*).*"
	);
	private final String imageId;
	private final String schemeWithDomain;

	public DevVignetteUrl(String url) {
		Matcher matcher = PATTERN.matcher(url);

		if (!matcher.matches()) {
			throw new IllegalArgumentException("You need to provide valid vignette url.");
		}

		imageId = matcher.group(GROUP_IMAGE_ID);
		schemeWithDomain = getDomainWithSchemeFromUrl(url);
	}

	@Override
	public String getBaseUrl() {
		return schemeWithDomain + "/" + imageId + "/";
	}

	private String getDomainWithSchemeFromUrl(String url) {
		final HttpUrl httpUrl = HttpUrl.parse(url);
		String host = httpUrl.host();
		String hostWithoutWww = host.startsWith("www.") ? host.substring(4) : host;
		return httpUrl.scheme() + "://" + hostWithoutWww;
	}
}
