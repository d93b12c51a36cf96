/*
 * Stores the user's chosen thread sort order in the application's default SharedPreferences under
 * one key. It saves the sort type's string value and parses it back when read.
 */
package com.cydanix.discussions.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.di.qualifier.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadsSortTypeStorage {
	private static final String KEY_SORT_TYPE = "thread_list_selected_sort_type";
	private final SharedPreferences sharedPreferences;

	@Inject
	public ThreadsSortTypeStorage(@ForApplication Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void saveSortType(ThreadListRequest.SortType sortType) {
		// apply() writes to disk asynchronously, but a later getSortType call already sees the new
		// value in memory.
		sharedPreferences.edit().putString(KEY_SORT_TYPE, sortType.getValue()).apply();
	}

	public ThreadListRequest.SortType getSortType() {
		// With nothing saved yet, the default is creation date, so threads first sort by
		// CREATION_DATE.
		String storedSortType = sharedPreferences.getString(KEY_SORT_TYPE, ThreadListRequest.SortType.CREATION_DATE.getValue());
		return ThreadListRequest.SortType.parse(storedSortType);
	}
}
