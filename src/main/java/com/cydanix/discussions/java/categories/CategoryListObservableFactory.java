/*
 * Supplies, per site id, an observable that emits that site's category list.
 */
package com.cydanix.discussions.java.categories;

import com.cydanix.api.model.discussion.Category;

import java.util.List;

import rx.Observable;

public interface CategoryListObservableFactory {
	Observable<List<Category>> getCategoriesObservable(String siteId);
}
