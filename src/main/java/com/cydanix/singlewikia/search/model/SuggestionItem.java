/*
 * Immutable search-suggestion entry for an adapter, whose equality and hash depend only on the
 * title.
 */
package com.cydanix.singlewikia.search.model;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

public class SuggestionItem implements AdapterItem {
	private final String title;

	public SuggestionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getAdapterId() {
		// The id is the hash of the title plus this class's full name, which makes equal titles
		// give equal ids.
		return hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses instanceof, so subclasses can compare equal; this also returns false for null.
		if (!(o instanceof SuggestionItem)) {
			return false;
		}
		SuggestionItem that = (SuggestionItem) o;
		return Objects.equal(title, that.title);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(title, SuggestionItem.class.getName());
	}
}
