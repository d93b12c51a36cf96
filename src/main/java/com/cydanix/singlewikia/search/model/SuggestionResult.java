/*
 * Immutable pair of a query string and the adapter items suggested for it, compared by value.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.adapter.AdapterItem;

import java.util.List;

public class SuggestionResult {

	private final String query;
	private final List<AdapterItem> suggestions;

	public SuggestionResult(String query, List<AdapterItem> suggestions) {
		this.query = query;
		// ImmutableList.copyOf throws NullPointerException on a null list or null element, and
		// later edits to the caller's list do not show up here.
		this.suggestions = ImmutableList.copyOf(suggestions);
	}

	public String getQuery() {
		return query;
	}

	public List<AdapterItem> getSuggestions() {
		// Copying again on each call means callers cannot mutate the stored list.
		return ImmutableList.copyOf(suggestions);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SuggestionResult)) {
			return false;
		}
		SuggestionResult that = (SuggestionResult) o;
		// Two results are equal when their queries match and their lists have equal elements in
		// the same order.
		return Objects.equal(query, that.query) && Objects
				.equal(suggestions, that.suggestions);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(query, suggestions);
	}
}
