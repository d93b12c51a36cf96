/*
 * Implements SearchIntentProvider by passing the Context given at construction, together with the
 * wiki and suggested title, to SearchActivity.getIntent, so callers get a search Intent without
 * referring to SearchActivity.
 */
package com.cydanix.singlewikia.search.di;

import android.content.Context;
import android.content.Intent;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.singlewikia.search.SearchActivity;

import org.jetbrains.annotations.NotNull;

public class AppSearchIntentProvider implements SearchIntentProvider {
	private Context context;

	public AppSearchIntentProvider(Context context) {
		this.context = context;
	}

	@Override
	public Intent getSearchIntent(@NotNull WikiData wikiData, String suggestTitle) {
		return SearchActivity.getIntent(context, wikiData, suggestTitle);
	}
}
