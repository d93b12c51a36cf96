/*
 * Returns up to 250 random articles for a wiki, with 100x100 thumbnails. Results are reused from a
 * JSON file in internal storage while they are less than seven days old. The time of the last
 * successful fetch is kept under KEY_CACHE_TIME in the default shared preferences, and that is the
 * only value deciding whether the file is read or the network is used.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.api.model.RandomItem;
import com.cydanix.api.request.RandomListRequest;
import com.cydanix.api.response.RandomListResponse;
import com.cydanix.commons.utils.FileUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;
import static java.util.concurrent.TimeUnit.DAYS;

public class GetRandomArticlesTask implements Callable<List<RandomItem>> {

	/**
	 * Public so other code can read or reset the timestamp in the default preferences.
	 */
	public static final String KEY_CACHE_TIME = "random_articles_cache_time";

	private static final long MAX_AGE_MILLISECONDS = DAYS.toMillis(7);
	private static final int ARTICLE_LIMIT = 250;
	private static final int THUMBNAIL_SIZE = 100;
	private static final String TAG = GetRandomArticlesTask.class.getSimpleName();

	@NotNull
	private final String wikiDomain;
	@NotNull
	private final Collection<Integer> articleNamespaces;
	@NotNull
	private final Context context;
	@NotNull
	private final SharedPreferences settings;

	public GetRandomArticlesTask(
			@NotNull Context context,
			@NotNull String wikiDomain,
			@NotNull Collection<Integer> articleNamespaces
	) {
		this.context = checkNotNull(context);
		this.wikiDomain = checkNotEmpty(wikiDomain);
		this.articleNamespaces = checkNotEmpty(articleNamespaces);
		this.settings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public List<RandomItem> call() throws IOException {
		// The check uses only the stored timestamp and does not test whether the cache file
		// exists.
		if (isCacheFresh()) {
			return getCachedItems();
		}
		return getNetworkItems();
	}

	private List<RandomItem> getCachedItems() throws IOException {
		String json = FileUtils.loadInternalFile(context, "RandomArticleCache.json");
		final Type type = new TypeToken<List<RandomItem>>() {
		}.getType();
		return GsonSingleton.get().fromJson(json, type);
	}

	private List<RandomItem> getNetworkItems() {
		final RandomListRequest request = new RandomListRequest(wikiDomain)
				.expand()
				.abstractEmpty()
				.limit(ARTICLE_LIMIT)
				.namespaces(articleNamespaces)
				.imageSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
		try {
			final RandomListResponse response = request.call();
			final List<RandomItem> items = response.getItems();
			cacheResponse(items);
			return items;
		} catch (ParseResponseException | IOException e) {
			Log.e(TAG, "Exception during random list request", e);
			// A failed request returns an empty list and leaves the cache time unchanged, so the
			// next call tries the network again.
			return new ArrayList<>();
		}
	}

	private void cacheResponse(List<RandomItem> items) throws IOException {
		final Type type = new TypeToken<List<RandomItem>>() {
		}.getType();
		String json = GsonSingleton.get().toJson(items, type);
		// The timestamp is written before the file.
		settings.edit().putLong(KEY_CACHE_TIME, System.currentTimeMillis()).apply();
		FileUtils.saveInternalFile(context, "RandomArticleCache.json", json);
	}

	private boolean isCacheFresh() {
		long nowTime = System.currentTimeMillis();
		long cacheTime = settings.getLong(KEY_CACHE_TIME, 0);
		// With no stored time, cacheTime is 0, so the cache is stale on first use. A cache from 3
		// days ago gives about 259,200,000 ms, which is below 604,800,000, so the cache is used.
		return nowTime - cacheTime < MAX_AGE_MILLISECONDS;
	}
}
