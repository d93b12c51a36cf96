/*
 * Holds a bucket and an image path, either parsed from a URL or given directly, and rebuilds a
 * base on a fixed host ending in "/revision/latest/". When parsing, any "/revision..." tail is cut
 * from the path so it is not repeated in the base.
 */
package com.cydanix.api.vignette.url;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandardVignetteUrl implements VignetteUrl {

	public static final Pattern PATTERN = Pattern.compile("http[s]?://.*.wikia.nocookie.net/(.+)/images/(.*)");
	private static final String BASE_URL = "https://vignette.wikia.nocookie.net/";
	private static final int GROUP_BUCKET = 1;
	private static final int GROUP_PATH = 2;
	/**
	 * The greedy (.*) keeps everything before the last "/revision": "a/b.png/revision/latest"
	 * yields "a/b.png".
	 */
	private static final Pattern PATH_PATTERN = Pattern.compile("(.*)/revision.*");
	private static final int PATH_GROUP_FILE = 1;
	private final String bucket;
	private final String path;

	public StandardVignetteUrl(String url) {
		Matcher matcher = PATTERN.matcher(url);
		if (!matcher.matches()) {
			throw new IllegalArgumentException("You need to provide valid vignette url.");
		}

		bucket = matcher.group(GROUP_BUCKET);
		String pathGroup = matcher.group(GROUP_PATH);
		Matcher pathMatcher = PATH_PATTERN.matcher(pathGroup);
		if (pathMatcher.matches()) {
			path = pathMatcher.group(PATH_GROUP_FILE);
		} else {
			// With no "/revision" in the path, the whole captured path is kept.
			path = pathGroup;
		}
	}

	/**
	 * Values are stored as given, with no pattern check.
	 */
	public StandardVignetteUrl(String bucket, String path) {
		this.bucket = bucket;
		this.path = path;
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL + bucket + "/images/" + path + "/revision/latest/";
	}
}
