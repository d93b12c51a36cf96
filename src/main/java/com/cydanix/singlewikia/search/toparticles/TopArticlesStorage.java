/*
 * Persists SearchTopArticlesList snapshots as Gson JSON inside TopArticlesSharedPreferences.
 * Saving is fire-and-forget: the snapshot is serialized and written on the injected io scheduler
 * with no result handed back. Reading is lazy and returns a stream that, each time it is
 * subscribed, reads the stored string and deserializes it.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.cydanix.api.RxUtil;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

public class TopArticlesStorage {
	private final TopArticlesSharedPreferences sharedPreferences;

	private final Gson gson;

	/**
	 * Applies only to saving, because getArticles does not call subscribeOn.
	 */
	private Scheduler ioScheduler;

	public TopArticlesStorage(TopArticlesSharedPreferences sharedPreferences, Gson gson, Scheduler ioScheduler) {
		this.sharedPreferences = sharedPreferences;
		this.gson = gson;
		this.ioScheduler = ioScheduler;
	}

	public void saveArticles(SearchTopArticlesList searchTopArticlesList) {
		// subscribe is called here, so the caller gets no result and errors pass through
		// RxUtil.errorToNull rather than reaching the caller.
		Observable.just(searchTopArticlesList)
				.map(toJson())
				.doOnNext(saveInStorage())
				.compose(RxUtil.<String>errorToNull())
				.subscribeOn(ioScheduler)
				.subscribe();
	}

	public Observable<SearchTopArticlesList> getArticles() {
		// fromCallable defers the read until subscription, so every subscriber reads the current
		// stored value on the thread it subscribes on.
		return Observable.fromCallable(readFromStorage())
				.map(fromJson());
	}

	private Action1<String> saveInStorage() {
		return new Action1<String>() {
			@Override
			public void call(String json) {
				sharedPreferences.write(json);
			}
		};
	}

	private Callable<String> readFromStorage() {
		return new Callable<String>() {
			@Override
			public String call() {
				return sharedPreferences.read();
			}
		};
	}

	private Func1<SearchTopArticlesList, String> toJson() {
		return new Func1<SearchTopArticlesList, String>() {
			@Override
			public String call(SearchTopArticlesList searchTopArticlesList) {
				return gson.toJson(searchTopArticlesList);
			}
		};
	}

	private Func1<String, SearchTopArticlesList> fromJson() {
		return new Func1<String, SearchTopArticlesList>() {
			@Override
			public SearchTopArticlesList call(String json) {
				// The anonymous TypeToken subclass supplies a Type for Gson to deserialize into.
				return gson.fromJson(json, new TypeToken<SearchTopArticlesList>() {
				}.getType());
			}
		};
	}

}
