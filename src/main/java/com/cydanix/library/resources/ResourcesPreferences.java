/*
 * Stores the last downloaded resource URL together with the time it was saved, in a private
 * preferences file. The cache counts as stale once more than ten days have passed since that time.
 */
package com.cydanix.library.resources;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ResourcesPreferences {

	private static final String PREFERENCES_NAME = "resources-preferences-name";
	private static final String RESOURCE_REFRESH_TIME = "resource_refresh_time";
	private static final String RESOURCE_URL_KEY = "resource_url";
	private static final long MIN_REFRESH_TIME = TimeUnit.DAYS.toMillis(10);

	private final SharedPreferences preferences;

	public ResourcesPreferences(@NotNull Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isCacheInvalidated() {
		// If nothing was ever saved, refreshTime is 0, so the difference is the whole epoch time
		// and the cache is stale. A save made 11 days ago gives about 950,400,000 ms, which is
		// more than 864,000,000, so the cache is also stale.
		long refreshTime = preferences.getLong(RESOURCE_REFRESH_TIME, 0);
		return System.currentTimeMillis() - refreshTime > MIN_REFRESH_TIME;
	}

	public String getResourceUrl() {
		return preferences.getString(RESOURCE_URL_KEY, "");
	}

	public void savedResourceUrl(String resourceUrl) {
		// The URL and the timestamp are written in one edit, so they change together.
		preferences.edit()
				.putString(RESOURCE_URL_KEY, resourceUrl)
				.putLong(RESOURCE_REFRESH_TIME, System.currentTimeMillis())
				.apply();
	}
}
