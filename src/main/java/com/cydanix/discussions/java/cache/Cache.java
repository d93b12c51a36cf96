/*
 * Holds post lists keyed by root message id for a single hand-off, and save replaces any earlier
 * list for that id.
 */
package com.cydanix.discussions.java.cache;

import com.cydanix.api.model.discussion.Post;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache<T extends Post> {

	private final Map<String, List<T>> cachedItems = new HashMap<>();

	public void save(String rootMessageId, List<T> posts) {
		cachedItems.put(rootMessageId, posts);
	}

	public List<T> read(String rootMessageId) {
		List<T> posts = cachedItems.get(rootMessageId);
		if (posts == null) {
			return Collections.emptyList();
		}
		// Reading removes the entry, so a second read for the same id returns an empty list.
		cachedItems.remove(rootMessageId);
		return posts;
	}
}
