package com.cydanix.discussions.helper.categories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.cydanix.api.gson.GsonSingleton;
import com.cydanix.discussions.java.categories.CachedCategories;
import com.cydanix.discussions.java.categories.CategoryStorage;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps each site's category list and selected ids as JSON strings in one private preferences
 * file, with a separate key per site.
 */
public class SharedPreferencesCategoryStorage implements CategoryStorage {

	private static final String SHARED_PREFS_NAME = "CategoryManager";
	private static final String KEY_CATEGORIES = "categories";
	private static final String KEY_SELECTED_CATEGORY_IDS = "selectedIds";
	private final Context context;

	public SharedPreferencesCategoryStorage(Context context) {
		this.context = context;
	}

	@Override
	public void saveCategories(String siteId, CachedCategories categories) {
		String json = GsonSingleton.get().toJson(categories);
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		getSharedPreferences().edit().putString(getCategoriesKey(siteId), json).apply();
	}

	@Override
	@Nullable
	public CachedCategories loadCategories(String siteId) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		String categoriesKey = getCategoriesKey(siteId);
		// With no stored entry this returns the empty list with update time 0, which the manager
		// treats as out of date and fetches again.
		if (sharedPreferences.contains(categoriesKey)) {
			String responseString = sharedPreferences.getString(categoriesKey, null);
			return GsonSingleton.get().fromJson(responseString, CachedCategories.class);
		} else {
			return CachedCategories.EMPTY_CATEGORIES;
		}
	}

	@Override
	public void saveSelectedCategoryIds(String siteId, Set<String> selectedCategoryIds) {
		String json = GsonSingleton.get().toJson(selectedCategoryIds);
		getSharedPreferences().edit().putString(getSelectedCategoryIdsKey(siteId), json).apply();
	}

	@Override
	@Nullable
	public Set<String> loadSelectedCategoryIds(String siteId) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		String selectedCategoryIdsKey = getSelectedCategoryIdsKey(siteId);
		if (sharedPreferences.contains(selectedCategoryIdsKey)) {
			String responseString = sharedPreferences.getString(selectedCategoryIdsKey, null);
			// A TypeToken is needed because the Set's element type is erased at runtime.
			Type type = new TypeToken<Set<String>>() {}.getType();
			return GsonSingleton.get().fromJson(responseString, type);
		} else {
			// Nothing stored yet means no categories are selected.
			return new HashSet<>();
		}
	}

	@Override
	public void clear() {
		// Removes the entries for every site, since they all live in this one file.
		getSharedPreferences().edit().clear().apply();
	}

	private String getCategoriesKey(String siteId) {
		// The site id is appended directly, e.g. "categories" + "42" gives "categories42".
		return KEY_CATEGORIES + siteId;
	}

	private String getSelectedCategoryIdsKey(String siteId) {
		return KEY_SELECTED_CATEGORY_IDS + siteId;
	}

	private SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}
}
