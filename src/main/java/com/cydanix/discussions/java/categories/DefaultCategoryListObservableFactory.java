/*
 * Fetches a site's category list through the request provider and never passes an error
 * downstream. Any failure, or an empty or null result, becomes a one-item list holding a
 * DefaultCategory for the site.
 */
package com.cydanix.discussions.java.categories;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.DefaultCategory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

@Singleton
public class DefaultCategoryListObservableFactory implements CategoryListObservableFactory {

	private final CategoryListRequestProvider requestProvider;

	@Inject
	public DefaultCategoryListObservableFactory(@NotNull CategoryListRequestProvider requestProvider) {
		this.requestProvider = Preconditions.checkNotNull(requestProvider);
	}

	@Override
	public Observable<List<Category>> getCategoriesObservable(String siteId) {
		// retry resubscribes up to three times after an error, so at most four requests are made.
		// The empty check comes after retry, so an empty or null list is not retried and goes
		// straight to the fallback.
		return requestProvider.categoryListObservable(siteId)
				.retry(3)
				.doOnNext(new Action1<List<Category>>() {
					@Override
					public void call(List<Category> categoryList) {
						if (categoryList == null || categoryList.isEmpty()) {
							throw Exceptions.propagate(new IllegalArgumentException("Category list cannot be empty"));
						}
					}
				})
				.onErrorReturn(returnDefaultCategory(siteId));
	}

	/**
	 * Utility method to return {@link DefaultCategory}.
	 * Used as a onErrorReturn callback in case where request fails.
	 */
	private Func1<Throwable, ? extends List<Category>> returnDefaultCategory(final String siteId) {
		return new Func1<Throwable, List<Category>>() {
			@Override
			public List<Category> call(Throwable throwable) {
				// Built with ImmutableList, so callers cannot modify the fallback list.
				return ImmutableList.of((Category) new DefaultCategory(siteId));
			}
		};
	}
}
