/*
 * Keeps one site's category list and category selection in Rx subjects, and keeps both in step
 * with storage and the network. At construction it reads the stored list and selection on the I/O
 * scheduler and publishes them on the main thread. It also fetches a fresh list when the stored
 * one is older than the update interval, and refresh repeats the read and the age check. Every
 * incoming list passes an update-time filter before it replaces the current one, and fetched lists
 * and selection changes are written back to storage.
 */
package com.cydanix.discussions.java.categories;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.DefaultCategory;
import com.cydanix.api.rx.FilterWithObservableOperator;
import com.cydanix.api.rx.IgnoreErrorOperator;
import com.cydanix.api.rx.IgnoreOnComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

class CategoryManagerForSiteId {

	/**
	 * Holds the current list. It starts as the empty entry stamped 0 and is written only through
	 * the time filter below, on the main thread.
	 */
	private final BehaviorSubject<CachedCategories> categoryItemsSubject;
	private final BehaviorSubject<Boolean> categoriesVisibilitySubject;

	/**
	 * Has no initial value, so getValue returns null and the combineLatest views stay silent until
	 * the stored selection arrives or a value is pushed in.
	 */
	private final BehaviorSubject<Set<String>> selectedCategoryIdsSubject;
	private final PublishSubject<String> selectionChangedSubject;
	private final PublishSubject<String> threadCreatedWithCategoryIdSubject;
	private final PublishSubject<String> siteIdsSubject;
	private final String siteId;

	public CategoryManagerForSiteId(@NotNull String siteId,
	                                @NotNull CategoryStorage categoryStorage,
	                                long updateIntervalMillis,
	                                @NotNull CategoryListObservableFactory categoryListObservableFactory,
	                                @NotNull Scheduler ioScheduler,
	                                @NotNull Scheduler mainThreadScheduler) {
		Preconditions.checkNotNull(categoryStorage);
		Preconditions.checkNotNull(categoryListObservableFactory);
		Preconditions.checkState(updateIntervalMillis >= 0, "Category update interval should be higher than 0.");
		Preconditions.checkNotNull(ioScheduler);
		Preconditions.checkNotNull(mainThreadScheduler);
		this.categoryItemsSubject = BehaviorSubject.create(CachedCategories.EMPTY_CATEGORIES);
		this.categoriesVisibilitySubject = BehaviorSubject.create(false);
		this.selectedCategoryIdsSubject = BehaviorSubject.create();
		this.selectionChangedSubject = PublishSubject.create();
		this.threadCreatedWithCategoryIdSubject = PublishSubject.create();
		this.siteIdsSubject = PublishSubject.create();
		this.siteId = Preconditions.checkNotNull(siteId);

		// Collects lists from storage and the network. A list reaches categoryItemsSubject only if
		// its update time is not older than the current one. Example: a failed fetch falls back to
		// a default category stamped 0; it cannot replace a stored list stamped 1000, but it does
		// replace the initial empty entry, which is also stamped 0.
		PublishSubject<CachedCategories> loadedCategoryItemsSubject = PublishSubject.create();
		loadedCategoryItemsSubject
				.lift(new FilterWithObservableOperator<>(categoryItemsSubject,
						new Func2<CachedCategories, CachedCategories, Boolean>() {
							@Override
							public Boolean call(CachedCategories loadedCategories,
							                 CachedCategories cachedCategories) {
								return loadedCategories.getLastUpdateTime() >= cachedCategories.getLastUpdateTime();
							}
						}))
				.observeOn(mainThreadScheduler)
				.subscribe(categoryItemsSubject);
		// Reads the stored entry at startup and again on each refresh. cache lets both subscribers
		// below share one read per emission instead of each doing its own.
		final Observable<CachedCategories> cachedCategoriesObservable = siteIdsSubject
				.startWith(siteId)
				.lift(new IgnoreOnComplete<String>())
				.map(new Func1<String, CachedCategories>() {
					@Override
					public CachedCategories call(String siteId) {
						return categoryStorage.loadCategories(siteId);
					}
				})
				.subscribeOn(ioScheduler)
				.cache();
		cachedCategoriesObservable.subscribe(loadedCategoryItemsSubject);

		// Refetches only when the entry is older than the interval. Example: with an interval of
		// 60000 and an entry stored 90000 ms ago, 90000 > 60000, so a fetch starts. An entry
		// stamped 0 is refetched in practice every time.
		cachedCategoriesObservable
				.filter(new Func1<CachedCategories, Boolean>() {
					@Override
					public Boolean call(CachedCategories cachedCategories) {
						long lastUpdateTime = cachedCategories.getLastUpdateTime();
						return System.currentTimeMillis() - lastUpdateTime > updateIntervalMillis;
					}
				})
				.switchMap(new Func1<CachedCategories, Observable<CachedCategories>>() {
					@Override
					public Observable<CachedCategories> call(CachedCategories cachedCategories) {
						// switchMap drops an in-flight fetch when a newer stale entry arrives.
						// Through doOnNext, the fetched list is offered to the time filter and
						// then passed on to be saved.
						return categoryListObservableFactory.getCategoriesObservable(siteId)
								.map(new Func1<List<Category>, CachedCategories>() {
									@Override
									public CachedCategories call(List<Category> categoryList) {
										long lastUpdateTime = getLastUpdateTime(categoryList);
										return new CachedCategories(categoryList, lastUpdateTime);
									}
								})
								.doOnNext(new Action1<CachedCategories>() {
									@Override
									public void call(CachedCategories cachedCategories) {
										loadedCategoryItemsSubject.onNext(cachedCategories);
									}
								})
								.subscribeOn(ioScheduler)
								.lift(new IgnoreErrorOperator<CachedCategories>());
					}
				})
				.lift(new IgnoreErrorOperator<CachedCategories>())
				.share()
				.observeOn(ioScheduler)
				.subscribe(new Action1<CachedCategories>() {
					@Override
					public void call(CachedCategories categories) {
						// Every fetched entry is saved on the I/O scheduler, including the
						// default-category fallback.
						categoryStorage.saveCategories(siteId, categories);
					}
				});

		categoryItemsSubject
				.map(new Func1<CachedCategories, Boolean>() {
					@Override
					public Boolean call(CachedCategories categories) {
						// Example: one category maps to false and two map to true;
						// distinctUntilChanged lets only changes through.
						return categories.getCategories().size() > 1;
					}
				})
				.distinctUntilChanged()
				.subscribe(categoriesVisibilitySubject);

		siteIdsSubject
				.startWith(siteId)
				.lift(new IgnoreOnComplete<String>())
				.map(new Func1<String, Set<String>>() {
					@Override
					public Set<String> call(String siteId) {
						return categoryStorage.loadSelectedCategoryIds(siteId);
					}
				})
				.subscribeOn(ioScheduler)
				.filter(new Func1<Set<String>, Boolean>() {
					@Override
					public Boolean call(Set<String> storedCategories) {
						// Storage seeds the selection only while the selection has no value yet,
						// so a refresh never overwrites the selection held in memory.
						return selectedCategoryIdsSubject.getValue() == null;
					}
				})
				.observeOn(mainThreadScheduler)
				.subscribe(selectedCategoryIdsSubject);

		selectedCategoryIdsSubject
				.observeOn(ioScheduler)
				.subscribe(new Action1<Set<String>>() {
					@Override
					public void call(Set<String> selectedCategories) {
						// Each selection value, including one pushed through
						// changeSelectedCategoryIdsObserver, is persisted off the main thread.
						categoryStorage.saveSelectedCategoryIds(siteId, selectedCategories);
					}
				});

		selectionChangedSubject
				.map(new Func1<String, Set<String>>() {
					@Override
					public Set<String> call(String changedCategoryId) {
						// Toggles the id in a copy, so the set emitted earlier is left untouched
						// and distinctUntilChanged downstream sees the old and new sets as
						// different. Example: {a, b} toggled with b gives {a}, and toggled with c
						// gives {a, b, c}.
						Set<String> newSelectedCategories = new HashSet<>(selectedCategoryIdsSubject
								.getValue());
						if (newSelectedCategories.contains(changedCategoryId)) {
							newSelectedCategories.remove(changedCategoryId);
						} else {
							newSelectedCategories.add(changedCategoryId);
						}
						return newSelectedCategories;
					}
				})
				.subscribe(selectedCategoryIdsSubject);

		threadCreatedWithCategoryIdSubject.subscribe(new Action1<String>() {
			@Override
			public void call(String postCategoryId) {
				// A new thread whose category is not both selected and present in the current list
				// resets the selection to empty.
				if (!isCategorySelected(postCategoryId)) {
					clearSelectedCategories();
				}
			}
		});
	}

	/**
	 * A list made of exactly one DefaultCategory is stamped 0. The next age check then refetches
	 * it, and any list with a real timestamp wins the time filter over it. Other lists get the
	 * current time.
	 */
	private long getLastUpdateTime(List<Category> categoryList) {
		boolean forumIsDefault = categoryList.size() == 1 && categoryList.get(0) instanceof DefaultCategory;
		return forumIsDefault ? 0 : System.currentTimeMillis();
	}

	private boolean isCategorySelected(String categoryId) {
		Set<String> selectedCategoryIds = selectedCategoryIdsSubject.getValue();
		// Before the selection loads, the value is null and counts as not selected.
		if (selectedCategoryIds == null || !selectedCategoryIds.contains(categoryId)) {
			return false;
		}
		// A selected id whose category is no longer in the list also counts as not selected.
		for (Category category : categoryItemsSubject.getValue().getCategories()) {
			if (category.getId().equals(categoryId)) {
				return true;
			}
		}
		return false;
	}

	private void clearSelectedCategories() {
		selectedCategoryIdsSubject.onNext(new HashSet<String>());
	}

	public Observable<List<Category>> categoryListObservable() {
		// Empty lists are skipped, including the initial empty entry, so the first emission is the
		// first loaded list.
		return categoryItemsSubject
				.map(new Func1<CachedCategories, List<Category>>() {
					@Override
					public List<Category> call(CachedCategories listCache) {
						return listCache.getCategories();
					}
				})
				.filter(new Func1<List<Category>, Boolean>() {
					@Override
					public Boolean call(List<Category> categories) {
						return !categories.isEmpty();
					}
				});
	}

	public Observable<Integer> categoryListSizeObservable() {
		// Unlike categoryListObservable, this emits 0 for the initial empty entry.
		return categoryItemsSubject.map(new Func1<CachedCategories, Integer>() {
			@Override
			public Integer call(CachedCategories categories) {
				return categories.getCategories().size();
			}
		});
	}

	public Observable<List<CategoryItem>> categoryListWithSelectionObservable() {
		// Emits only once both the list and the selection have a value. distinctUntilChanged
		// relies on CategoryItem equality, so a list is sent again only when a category or a
		// selection flag changes.
		return Observable.combineLatest(categoryItemsSubject, selectedCategoryIdsSubject,
				new Func2<CachedCategories, Set<String>, List<CategoryItem>>() {
					@Override
					public List<CategoryItem> call(CachedCategories cachedCategories, Set<String> selectedCategories) {
						List<CategoryItem> listWithSelection = new ArrayList<>();
						for (Category category : cachedCategories.getCategories()) {
							boolean isCategorySelected = selectedCategories.contains(category.getId());
							listWithSelection.add(new CategoryItem(category, isCategorySelected));
						}
						return listWithSelection;
					}
				})
				.filter(new Func1<List<CategoryItem>, Boolean>() {
					@Override
					public Boolean call(List<CategoryItem> items) {
						return !items.isEmpty();
					}
				})
				.distinctUntilChanged();
	}

	public Observable<Boolean> categoriesVisibilityObservable() {
		return categoriesVisibilitySubject;
	}

	public boolean shouldDisplayCategories() {
		Boolean shouldDisplayCategories = categoriesVisibilitySubject.getValue();
		return  shouldDisplayCategories != null ? shouldDisplayCategories : false;
	}

	public Observable<Integer> selectedCategoriesCountObservable() {
		// Counts only the selected ids that appear in the current list. Example: selection {a, x}
		// with list [a, b] gives 1.
		return Observable.combineLatest(selectedCategoryIdsSubject, categoryItemsSubject, new Func2<Set<String>, CachedCategories, Integer>() {
			@Override
			public Integer call(Set<String> selectedCategories, CachedCategories cachedCategories) {
				int selectedCount = 0;
				for (Category category : cachedCategories.getCategories()) {
					if (selectedCategories.contains(category.getId())) {
						selectedCount++;
					}
				}
				return selectedCount;
			}
		})
				.distinctUntilChanged();
	}

	public Observable<Set<Category>> selectedCategoriesObservable() {
		// startWith gives subscribers an empty set before the selection loads. Selected ids that
		// are missing from the list are left out.
		return Observable.combineLatest(categoryItemsSubject, selectedCategoryIdsSubject, new Func2<CachedCategories, Set<String>, Set<Category>>() {
			@Override
			public Set<Category> call(CachedCategories cachedCategories, Set<String> selectedCategoryIds) {
				if (cachedCategories.getCategories().isEmpty()) {
					return Collections.emptySet();
				}
				Set<Category> selectedCategories = new HashSet<>();
				for (Category category : cachedCategories.getCategories()) {
					if (selectedCategoryIds.contains((category.getId()))) {
						selectedCategories.add(category);
					}
				}
				return selectedCategories;
			}
		})
				.startWith(Collections.<Category>emptySet())
				.distinctUntilChanged();
	}

	public Observer<Set<String>> changeSelectedCategoryIdsObserver() {
		// Returns the subject itself, so each pushed set replaces the whole selection; onCompleted
		// or onError would end the subject for every subscriber.
		return selectedCategoryIdsSubject;
	}

	public Observer<String> selectionChangedObserver() {
		return selectionChangedSubject;
	}

	public Observer<String> threadCreatedObserver() {
		return threadCreatedWithCategoryIdSubject;
	}

	public void refresh() {
		// Triggers a new storage read and age check. The selection pipeline also reads storage,
		// but drops the result once a selection exists.
		siteIdsSubject.onNext(siteId);
	}
}
