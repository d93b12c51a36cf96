/*
 * Fetches search suggestions for a query and wraps each suggestion string in a minimal Article. A
 * parse failure is logged and yields whatever the list already holds. An IOException is passed on
 * to the caller.
 */
package com.cydanix.library.task;

import android.util.Log;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.SuggestionListRequest;
import com.cydanix.api.response.SuggestionResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetSearchSuggestionsTask implements Callable<List<Article>> {

	private static final String TAG = GetSearchSuggestionsTask.class.getSimpleName();

	private final String query;
	private final String domain;

	/**
	 * The list is created once per instance, and call() adds to it and returns this same list.
	 */
	private List<Article> suggestions;

	public GetSearchSuggestionsTask(String query, String domain) {
		this.query = query;
		this.domain = domain;
		this.suggestions = new ArrayList<>();
	}

	@Override
	public List<Article> call() throws IOException {

		final SuggestionListRequest searchRequest = new SuggestionListRequest(domain)
				.query(query);

		try {
			final SuggestionResponse response = searchRequest.call();
			final List<String> items = response.getItems();
			suggestions.addAll(getArticlesFrom(items));
		} catch (ParseResponseException e) {
			Log.e(TAG, "Failed to parse suggestion response: ", e);
		}

		return suggestions;
	}

	private List<Article> getArticlesFrom(List<String> items) {
		ImmutableList.Builder<Article> suggestionsBuilder = ImmutableList.builder();

		for (String item : items) {
			// Each suggestion becomes an Article with id 0, the same text as both URL and title,
			// no image and namespace 0.
			suggestionsBuilder.add(new Article(0, item, item, null, 0));
		}

		return suggestionsBuilder.build();
	}
}
