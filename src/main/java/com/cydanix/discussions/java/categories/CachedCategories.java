/*
 * Pairs a category list with the time it was last updated, and is the value that is stored, loaded
 * and compared by update time.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;

import java.util.Collections;
import java.util.List;

public class CachedCategories {
	
	/**
	 * Empty list stamped 0, used as the starting value before anything is loaded.
	 */
	public static final CachedCategories EMPTY_CATEGORIES = new CachedCategories(Collections.emptyList(), 0);

	private final List<Category> categories;
	private final long lastUpdateTime;

	public CachedCategories(List<Category> categories, long lastUpdateTime) {
		this.categories = categories;
		this.lastUpdateTime = lastUpdateTime;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
}
