/*
 * Builds a new CategoryListRequest on every call and returns its observable, so no request object
 * is shared between calls.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.request.discussion.CategoryListRequest;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class CategoryListRequestProvider {

	@Inject
	public CategoryListRequestProvider() {}

	public Observable<List<Category>> categoryListObservable(String siteId) {
		return new CategoryListRequest(siteId).callObservable();
	}
}
