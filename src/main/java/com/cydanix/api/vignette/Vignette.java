/*
 * Builds resized-image URLs. A source URL, or a bucket and path, is turned by VignetteUrlFactory
 * into a VignetteUrl that supplies the base. getUrl then appends the mode and size as path
 * segments and reattaches any query from the source URL. Mode and size are mutable state, set by
 * chained mode() and size() calls before getUrl is read.
 */
package com.cydanix.api.vignette;

import com.google.common.base.Strings;
import com.cydanix.api.util.Preconditions;
import com.cydanix.api.vignette.url.VignetteUrl;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Vignette {

	/**
	 * Both dimensions start at these values until size() is called.
	 */
	public final static int THUMB_WIDTH = 150;
	public final static int THUMB_HEIGHT = 150;
	private final VignetteUrl vignetteUrl;
	/**
	 * Holds the source URL's query, which getUrl appends after "?". The bucket/path constructor
	 * sets it to empty, so those URLs get no "?".
	 */
	private final String queryParams;
	private VignetteMode mode = VignetteMode.THUMBNAIL;
	private int width = THUMB_WIDTH;
	private int height = THUMB_HEIGHT;

	public Vignette(@NotNull String url) {
		// A null or empty url is rejected before parsing. The factory throws
		// IllegalArgumentException when no known pattern matches.
		this.vignetteUrl = VignetteUrlFactory.createVignetteUrl(Preconditions.checkNotEmpty(url));
		this.queryParams = HttpUrl.parse(url).query();
	}

	public Vignette(@NotNull String bucket, @NotNull String path) {
		this.vignetteUrl = VignetteUrlFactory.createVignetteUrl(
				Preconditions.checkNotEmpty(bucket),
				Preconditions.checkNotEmpty(path)
		);
		this.queryParams = "";
	}

	public static boolean isVignette(@Nullable String url) {
		if (Strings.isNullOrEmpty(url)) {
			return false;
		}
		return VignetteUrlMatcher.matches(url);
	}

	public Vignette mode(VignetteMode mode) {
		this.mode = mode;
		return this;
	}

	public Vignette size(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public String getUrl() {
		StringBuilder url = new StringBuilder(vignetteUrl.getBaseUrl());
		// Scale-to-width ignores height: width 300 gives base + "scale-to-width/300". Every other
		// mode gives, for example, base + "thumbnail/width/150/height/150".
		if (mode == VignetteMode.SCALE_TO_WIDTH) {
			url.append(VignetteMode.SCALE_TO_WIDTH.toString());
			url.append("/");
			url.append(width);
		} else {
			url.append(mode.toString());
			url.append("/width/");
			url.append(width);
			url.append("/height/");
			url.append(height);
		}
		if (!Strings.isNullOrEmpty(queryParams)) {
			url.append("?");
			url.append(queryParams);
		}
		return url.toString();
	}

	public enum VignetteMode {
		THUMBNAIL("thumbnail"),
		THUMBNAIL_DOWN("thumbnail-down"),
		TOP_CROP("top-crop"),
		TOP_CROP_DOWN("top-crop-down"),
		ZOOM_CROP("zoom-crop"),
		ZOOM_CROP_DOWN("zoom-crop-down"),
		FIXED_ASPECT_RATIO("fixed-aspect-ratio"),
		FIXED_ASPECT_RATIO_DOWN("fixed-aspect-ratio-down"),
		SCALE_TO_WIDTH("scale-to-width");

		private final String mode;

		VignetteMode(String mode) {
			this.mode = mode;
		}

		@Override
		public String toString() {
			return mode;
		}
	}
}
