/*
 * Tells whether a URL fits any of the three patterns the factory accepts, so Vignette.isVignette
 * can check before constructing. Any match returns true; if none match it returns false.
 */
package com.cydanix.api.vignette;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.vignette.url.DevVignetteUrl;
import com.cydanix.api.vignette.url.StandardVignetteUrl;
import com.cydanix.api.vignette.url.StaticVignetteUrl;

import java.util.List;
import java.util.regex.Pattern;

class VignetteUrlMatcher {
	private static final List<Pattern> VIGNETTE_URL_PATTERNS = ImmutableList.of(
			StandardVignetteUrl.PATTERN,
			StaticVignetteUrl.PATTERN,
			DevVignetteUrl.PATTERN
	);

	private VignetteUrlMatcher() {
	}

	static boolean matches(String url) {
		for (Pattern pattern : VIGNETTE_URL_PATTERNS) {
			if (pattern.matcher(url).matches()) {
				return true;
			}
		}
		return false;
	}
}
