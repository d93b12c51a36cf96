/*
 * Picks a VignetteUrl implementation by testing the URL against the standard, static and dev
 * patterns in that order. The first match wins, and a URL that matches none throws
 * IllegalArgumentException. The bucket/path variant always yields a standard URL and does no
 * matching.
 */
package com.cydanix.api.vignette;

import com.cydanix.api.vignette.url.DevVignetteUrl;
import com.cydanix.api.vignette.url.StandardVignetteUrl;
import com.cydanix.api.vignette.url.StaticVignetteUrl;
import com.cydanix.api.vignette.url.VignetteUrl;

class VignetteUrlFactory {

	private VignetteUrlFactory() {
	}

	static VignetteUrl createVignetteUrl(String url) {
		VignetteUrl vignetteUrl;
		if (StandardVignetteUrl.PATTERN.matcher(url).matches()) {
			vignetteUrl = new StandardVignetteUrl(url);
		} else if (StaticVignetteUrl.PATTERN.matcher(url).matches()) {
			vignetteUrl = new StaticVignetteUrl(url);
		} else if (DevVignetteUrl.PATTERN.matcher(url).matches()) {
			vignetteUrl = new DevVignetteUrl(url);
		} else {
			throw new IllegalArgumentException("You need to provide valid vignette url.");
		}
		return vignetteUrl;
	}

	static VignetteUrl createVignetteUrl(String bucket, String path) {
		return new StandardVignetteUrl(bucket, path);
	}
}
