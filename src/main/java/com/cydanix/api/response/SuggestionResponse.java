/*
 * Search suggestions stored as an immutable copy of the given items. getItems returns only their
 * titles as a new list: items titled "Foo" and "Bar" give ["Foo","Bar"].
 */
package com.cydanix.api.response;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestionResponse extends BaseResponse {
	private List<Item> items = new ArrayList<>();

	public SuggestionResponse(int statusCode, List<Item> items) {
		super(statusCode);
		// Guava's copyOf throws on a null list or on null items.
		this.items = ImmutableList.copyOf(items);
	}

	public List<String> getItems() {
		final List<String> results = new ArrayList<>();

		for (Item item : items) {
			results.add(item.title);
		}
		return results;
	}

	public static class Item implements Serializable {
		public Item(String title) {
			this.title = title;
		}

		private String title;
	}
}
