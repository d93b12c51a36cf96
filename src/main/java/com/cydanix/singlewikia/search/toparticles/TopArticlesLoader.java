/*
 * Supplies a wiki's top articles by trying the stored copy first and falling back to the network.
 * getTopArticles chains the local stream ahead of the remote one and keeps only the first list
 * emitted, so the remote request begins only if the local stream completes with no emission. Any
 * non-empty remote result is written back to TopArticlesStorage along with the current time, and
 * that time later decides whether the stored copy is still fresh.
 */
package com.cydanix.singlewikia.search.toparticles;

import android.support.annotation.NonNull;

import com.cydanix.api.model.Article;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TopArticlesLoader {
	/**
	 * One day expressed in milliseconds (86,400,000), the maximum age of a stored list.
	 */
	private static final long CACHE_INVALIDATION_TIME = TimeUnit.DAYS.toMillis(1);

	private TopArticlesRequestProvider topArticlesRequestProvider;
	private TopArticlesStorage topArticlesStorage;

	public TopArticlesLoader(TopArticlesRequestProvider topArticlesRequestProvider, TopArticlesStorage topArticlesStorage) {
		this.topArticlesRequestProvider = topArticlesRequestProvider;
		this.topArticlesStorage = topArticlesStorage;
	}

	public Observable<List<Article>> getTopArticles() {
		// concat does not subscribe to the remote stream until the local stream completes, and
		// first then unsubscribes once a single list has arrived.
		return Observable.concat(
				getLocalTopArticles(),
				getRemoteTopArticles()
		)
				.first();
	}

	public Observable<List<Article>> getLocalTopArticles() {
		return topArticlesStorage.getArticles()
				.filter(skipEmptyList())
				.filter(isValidCache())
				.onErrorReturn(new Func1<Throwable, SearchTopArticlesList>() {
					@Override
					public SearchTopArticlesList call(Throwable throwable) {
						return new SearchTopArticlesList(Collections.emptyList(), 0);
					}
				})
				.map(new Func1<SearchTopArticlesList, List<Article>>() {
					@Override
					public List<Article> call(SearchTopArticlesList searchTopArticlesList) {
						return searchTopArticlesList.getArticles();
					}
				});
	}

	public Observable<List<Article>> getRemoteTopArticles() {
		return topArticlesRequestProvider.topArticlesRequest()
				.onErrorReturn(new Func1<Throwable, List<Article>>() {
					// Request failures are converted to an empty list, which saveInCache then
					// declines to store.
					@Override
					public List<Article> call(Throwable throwable) {
						return Collections.emptyList();
					}
				})
				.doOnNext(saveInCache());
	}

	@NonNull
	private Action1<List<Article>> saveInCache() {
		return new Action1<List<Article>>() {
			@Override
			public void call(List<Article> articles) {
				// Empty lists are skipped, so an empty response never overwrites a good stored
				// copy or refreshes its timestamp.
				if (!articles.isEmpty()) {
					SearchTopArticlesList cache = new SearchTopArticlesList(articles, System.currentTimeMillis());
					topArticlesStorage.saveArticles(cache);
				}
			}
		};
	}

	private Func1<SearchTopArticlesList, Boolean> isValidCache() {
		return new Func1<SearchTopArticlesList, Boolean>() {
			@Override
			public Boolean call(SearchTopArticlesList searchTopArticlesList) {
				// Example: a list saved 23 hours ago gives 82,800,000 < 86,400,000 and is kept;
				// one saved 25 hours ago fails the check and is dropped.
				return System.currentTimeMillis() - searchTopArticlesList.getTime() < CACHE_INVALIDATION_TIME;
			}
		};
	}

	private Func1<SearchTopArticlesList, Boolean> skipEmptyList() {
		return new Func1<SearchTopArticlesList, Boolean>() {
			@Override
			public Boolean call(SearchTopArticlesList searchTopArticlesList) {
				// Rejects a null deserialized value as well as a snapshot that contains no
				// articles.
				return searchTopArticlesList != null && !searchTopArticlesList.getArticles().isEmpty();
			}
		};
	}
}
