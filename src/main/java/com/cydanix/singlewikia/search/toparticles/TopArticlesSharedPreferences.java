/*
 * Stores a single JSON string of top articles in a private SharedPreferences file.
 */
package com.cydanix.singlewikia.search.toparticles;

import android.content.Context;
import android.content.SharedPreferences;

public class TopArticlesSharedPreferences {
	private static final String TOP_ARTICLES_STORAGE = "top-articles-storage";
	private static final String TOP_ARTICLES_KEY = "top-wiki-articles";
	private final SharedPreferences preferences;
	private final String articlesKey;

	public TopArticlesSharedPreferences(Context context, String domain) {
		// Both the file name and the key begin with the domain, so each wiki keeps its own stored
		// list.
		preferences = context.getSharedPreferences(domain + TOP_ARTICLES_STORAGE, Context.MODE_PRIVATE);

		articlesKey = domain + TOP_ARTICLES_KEY;
	}

	public void write(String articlesJson) {
		// apply updates memory immediately and writes to disk in the background, so a read right
		// after this sees the new value.
		preferences.edit().putString(articlesKey, articlesJson).apply();
	}

	public String read() {
		// Yields an empty string when nothing has been written yet.
		return preferences.getString(articlesKey, "");
	}
}
