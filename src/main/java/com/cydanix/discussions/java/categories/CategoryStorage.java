/*
 * Stores, per site id, a cached category list and a set of selected category ids. Both loads are
 * marked nullable, and clear takes no site id.
 */
package com.cydanix.discussions.java.categories;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface CategoryStorage {

	void saveCategories(String siteId, CachedCategories categories);

	@Nullable
	CachedCategories loadCategories(String siteId);

	void saveSelectedCategoryIds(String siteId, Set<String> selectedCategoryIds);

	@Nullable
	Set<String> loadSelectedCategoryIds(String siteId);

	void clear();
}
