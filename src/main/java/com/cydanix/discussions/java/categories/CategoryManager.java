/*
 * Routes every category query and command to a per-site CategoryManagerForSiteId. It creates that
 * manager the first time a site id is used and reuses it afterwards, so all callers for a site
 * share the same subjects and stored state. The storage, network factory, update interval and
 * schedulers given here are passed unchanged to each per-site manager. clear drops every manager
 * and empties storage, and findCategory is a standalone helper that looks up a category by id in a
 * list.
 */
package com.cydanix.discussions.java.categories;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;

public class CategoryManager {

	private final CategoryStorage categoryStorage;
	private final CategoryListObservableFactory categoryListObservableFactory;
	private final long updateIntervalMillis;
	private final Scheduler ioScheduler;
	private final Scheduler mainThreadScheduler;

	/**
	 * Keyed by site id; entries are only added on first use and are all removed at once by clear.
	 */
	private final Map<String, CategoryManagerForSiteId> categoryManagers;

	public CategoryManager(@NotNull CategoryStorage categoryStorage,
	                       long updateIntervalMillis,
	                       @NotNull CategoryListObservableFactory categoryListObservableFactory,
	                       @NotNull Scheduler ioScheduler,
	                       @NotNull Scheduler mainThreadScheduler) {
		this.categoryManagers = new HashMap<>();
		this.categoryStorage = Preconditions.checkNotNull(categoryStorage);
		this.categoryListObservableFactory = Preconditions.checkNotNull(categoryListObservableFactory);
		// An interval of 0 is accepted; only a negative one throws IllegalStateException.
		Preconditions.checkState(updateIntervalMillis >= 0, "Category update interval should be higher than 0.");
		this.updateIntervalMillis = updateIntervalMillis;

		this.ioScheduler = Preconditions.checkNotNull(ioScheduler);
		this.mainThreadScheduler = Preconditions.checkNotNull(mainThreadScheduler);
	}

	private CategoryManagerForSiteId getCategoryManagerForSiteId(@NotNull String siteId) {
		com.cydanix.api.util.Preconditions.checkNotEmpty(siteId);
		// Building the manager right away starts loading the stored categories and selection for
		// that site.
		if (!categoryManagers.containsKey(siteId)) {
			categoryManagers.put(siteId,
					new CategoryManagerForSiteId(siteId,
							categoryStorage,
							updateIntervalMillis,
							categoryListObservableFactory,
							ioScheduler,
							mainThreadScheduler));
		}
		return categoryManagers.get(siteId);
	}

	public Observable<List<Category>> categoryListObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).categoryListObservable();
	}

	public Observable<List<CategoryItem>> categoryListWithSelectionObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).categoryListWithSelectionObservable();
	}

	public Observable<Boolean> categoriesVisibilityObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).categoriesVisibilityObservable();
	}

	public boolean shouldDisplayCategories(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).shouldDisplayCategories();
	}

	public Observable<Integer> selectedCategoriesCountObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).selectedCategoriesCountObservable();
	}

	public Observable<Set<Category>> selectedCategoriesObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).selectedCategoriesObservable();
	}

	/**
	 * Each set pushed here replaces the whole selection for the site and is persisted.
	 */
	public Observer<Set<String>> changeSelectedCategoryIdsObserver(String siteId) {
		return getCategoryManagerForSiteId(siteId).changeSelectedCategoryIdsObserver();
	}

	public Observer<String> selectionChangedObserver(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).selectionChangedObserver();
	}

	public Observer<String> threadCreatedObserver(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).threadCreatedObserver();
	}

	public Observable<Integer> categoryListSizeObservable(@NotNull String siteId) {
		return getCategoryManagerForSiteId(siteId).categoryListSizeObservable();
	}

	/**
	 * Observables and observers handed out earlier stay bound to the dropped managers. Later calls
	 * build fresh managers that read from the cleared storage.
	 */
	public void clear() {
		categoryManagers.clear();
		categoryStorage.clear();
	}

	/**
	 * Re-reads the stored categories for the site, and refetches them from the network if they are
	 * older than the update interval.
	 */
	public void refresh(String siteId) {
		getCategoryManagerForSiteId(siteId).refresh();
	}

	@Nullable
	public static Func1<List<Category>,Category> findCategory(final String forumId) {
		return new Func1<List<Category>, Category>() {
			@Override
			public Category call(List<Category> categories) {
				for (Category category : categories) {
					if (category.getId().equals(forumId)) {
						return category;
					}
				}
				return null;
			}
		};
	}
}
